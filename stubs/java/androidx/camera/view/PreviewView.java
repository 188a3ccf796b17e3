// Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which this build leaves out: the
// camera is a device, and the served camera-view lacks createSurfaceProvider(CameraInfo), which
// Step3Activity calls. A plain black view, usable as an XML tag, that makes the preview's provider.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) { this(context, null); }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider createSurfaceProvider(CameraInfo cameraInfo) {
        return new Preview.SurfaceProvider() {};
    }
}
