package scanall.kit.core.ui;

import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.view.SplitView;

import java.util.List;

import scanall.kit.core.model.ScanResult;

/**
 * Shows the codes found in a frame: one code is handled at once; several get a ring each, to be
 * tapped.
 */
public class ScanResultTask implements Runnable {
    private final ScanallActivity activity;
    private final List<HmsScan> results;
    private final List<HmsScan> validResults;

    public ScanResultTask(ScanallActivity activity, List<HmsScan> results, List<HmsScan> validResults) {
        this.activity = activity;
        this.results = results;
        this.validResults = validResults;
    }

    @Override
    public void run() {
        ScanallActivity.callStopRecognising(activity);
        if (validResults.size() == 1) {
            HmsScan scan = validResults.get(0);
            ScanallActivity.callReportScanType(activity, scan.getScanType(), scan.getOriginalValue(), "001");
            ScanallActivity.callHandleScanResult(activity, new ScanResult(scan));
            return;
        }
        SplitView splitView = ScanallActivity.getSplitView(activity);
        splitView.clearItems();
        splitView.setVisibility(View.VISIBLE);
        for (HmsScan scan : validResults) {
            splitView.addScanItem(scan, ScanallActivity.getScaleXFactor(activity),
                    ScanallActivity.getScaleYFactor(activity), true);
        }
        ScanallActivity.callReportScanType(activity, results.get(0).getScanType(), results.get(0).getOriginalValue(), "001");
    }
}
