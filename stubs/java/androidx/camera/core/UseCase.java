// Stand-in for CameraX (androidx.camera:camera-core), which this build leaves out: the camera is a
// device, and the served camera-view lacks the createSurfaceProvider(CameraInfo) that Step3Activity calls.
// The common type of Preview and ImageCapture, as ProcessCameraProvider.bindToLifecycle takes them.
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {}
}
