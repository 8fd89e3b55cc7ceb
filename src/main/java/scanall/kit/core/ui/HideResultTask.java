package scanall.kit.core.ui;

import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * A new frame is being uploaded: the label of the previous result goes.
 */
public class HideResultTask implements Runnable {
    private final ScanallActivity activity;

    public HideResultTask(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScanallActivity.getLabelView(activity).clearAnimation();
        ScanallActivity.getLabelView(activity).setVisibility(View.GONE);
    }
}
