// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// The preview use case; it takes the SurfaceProvider that PreviewView makes.
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {}

    /** Accepted; the stand-in camera has no frames to send it. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {}

    /** Where preview frames would go (PreviewView makes one). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() { return new Preview(); }
    }
}
