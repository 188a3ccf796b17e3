// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// Which lens to use; the stand-in camera gives the same picture whatever the lens.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;

    private CameraSelector() {}

    public static final class Builder {
        public Builder requireLensFacing(int lensFacing) { return this; }

        public CameraSelector build() { return new CameraSelector(); }
    }
}
