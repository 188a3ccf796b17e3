// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// Handed from Camera to PreviewView.createSurfaceProvider; the app reads nothing from it.
package androidx.camera.core;

public interface CameraInfo {
}
