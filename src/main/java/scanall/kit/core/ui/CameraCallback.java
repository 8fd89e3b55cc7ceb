package scanall.kit.core.ui;

import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.util.CameraHelper;

/**
 * Once the phone rests, the next frame is captured for recognition, unless a result is up.
 */
public class CameraCallback implements CameraHelper.Callback {
    private final ScanallActivity activity;

    public CameraCallback(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSteady() {
        if (!ScanallActivity.isAnalyzing(activity) && !ScanallActivity.isResultShowing()) {
            ScanallActivity.setCaptureRequested(activity, true);
        }
    }
}
