package scanall.kit.core.ui;

import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * The camera runs: the cover over the preview goes and the flash and picture buttons show.
 */
public class UiRefreshTask implements Runnable {
    private final ScanallActivity activity;

    public UiRefreshTask(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScanallActivity.getCoverImage(activity).setVisibility(View.GONE);
        ScanallActivity.callShowFlashlightViews(activity);
    }
}
