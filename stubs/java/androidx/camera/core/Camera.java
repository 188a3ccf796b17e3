// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// What bindToLifecycle returns; the app reads its cameraInfo.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
