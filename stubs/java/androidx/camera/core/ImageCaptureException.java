// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// Reported to OnImageSavedCallback.onError when the picture cannot be written.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) { super(message, cause); }
}
