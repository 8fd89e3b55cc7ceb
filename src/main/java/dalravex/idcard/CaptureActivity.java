package dalravex.idcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import dalravex.exocrengine.ViewEvent;

/**
 * The default scan page. It opens the back camera; when the camera cannot be had, the caller is told
 * through onCameraDenied and the page closes.
 */
public class CaptureActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static CaptureActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardManager manager = IDCardManager.getInstance();
        ViewfinderView.isBackSide = !getIntent().getBooleanExtra("isFont", true);
        manager.setCaptureActivity(this);
        current = this;
        if (!CameraManager.get().openDriver()) {
            ViewEvent event = manager.viewEvent;
            if (manager.isCustomViewSet() && event != null) {
                event.onCameraDenied();
            } else if (manager.callBack != null) {
                manager.callBack.onCameraDenied();
            }
            finish();
            return;
        }
        CameraManager.get().startPreview();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
            CameraManager.get().closeDriver();
            IDCardManager.getInstance().setCaptureActivity(null);
        }
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getViewHandler() {
        return handler;
    }
}
