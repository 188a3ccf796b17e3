// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// takePicture writes a small solid-colour JPEG (what the stand-in camera "sees") to the file in
// OutputFileOptions, off the calling thread, then calls onImageSaved (or onError) on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    private static final int WIDTH = 240, HEIGHT = 320, COLOUR = 0xFFC8A080;

    private ImageCapture() {}

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        new Thread(() -> {
            Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(COLOUR);
            ImageCaptureException error = null;
            try (OutputStream os = new FileOutputStream(options.file)) {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("JPEG encoding failed");
            } catch (IOException e) {
                error = new ImageCaptureException("Cannot save capture to " + options.file, e);
            } finally {
                bmp.recycle();
            }
            ImageCaptureException e = error;
            executor.execute(() -> {
                if (e == null) callback.onImageSaved(new OutputFileResults());
                else callback.onError(e);
            });
        }, "imagecapture").start();
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) { this.file = file; }

        public static final class Builder {
            private final File file;

            public Builder(File file) { this.file = file; }

            public OutputFileOptions build() { return new OutputFileOptions(file); }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {}
    }

    public static final class Builder {
        /** There is no flash on the stand-in camera. */
        public Builder setFlashMode(int flashMode) { return this; }

        public ImageCapture build() { return new ImageCapture(); }
    }
}
