package scanall.kit.core.ui;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.model.ScanResult;

/**
 * Handles a code found in a picked picture once its ring has been drawn.
 */
public class DelayedScanTask implements Runnable {
    private final ScanallActivity activity;
    private final HmsScan hmsScan;

    public DelayedScanTask(ScanallActivity activity, HmsScan hmsScan) {
        this.activity = activity;
        this.hmsScan = hmsScan;
    }

    @Override
    public void run() {
        ScanallActivity.callHandleScanResult(activity, new ScanResult(hmsScan));
    }
}
