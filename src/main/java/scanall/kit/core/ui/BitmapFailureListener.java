package scanall.kit.core.ui;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.report.Logger;

/**
 * A frame bitmap's code detection failed: the next frame is taken.
 */
public class BitmapFailureListener implements OnFailureListener {
    private final ScanallActivity activity;
    private final Bitmap bitmap;

    public BitmapFailureListener(ScanallActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(Exception e) {
        Logger.error("detect failed on " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + e.getMessage());
        ScanallActivity.callOnDetectFailure(activity, e);
    }
}
