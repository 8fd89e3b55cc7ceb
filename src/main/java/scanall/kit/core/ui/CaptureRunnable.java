package scanall.kit.core.ui;

import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * A captured frame goes to recognition: the old label goes and the recognising dots run.
 */
public class CaptureRunnable implements Runnable {
    private final ScanallActivity activity;

    public CaptureRunnable(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScanallActivity.getLabelView(activity).setVisibility(View.GONE);
        ScanallActivity.getRecognisingView(activity).setVisibility(View.VISIBLE);
        ScanallActivity.getRecognisingView(activity).start();
    }
}
