package unnamed;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.view.SplitView;

import scanall.app.common.widget.RingView;
import scanall.kit.core.model.ScanResult;

/**
 * ScanallActivity.initViews: a tapped code ring is marked and its code handled.
 */
public class SplitItemClickListener implements SplitView.OnItemClickListener {
    private final ScanallActivity activity;

    public SplitItemClickListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RingView view) {
        HmsScan scan = view.getHmsScan();
        if (scan == null) {
            return;
        }
        ScanallActivity.getSplitView(activity).setItemSelected(view);
        ScanallActivity.callReportScanType(activity, scan.getScanType(), scan.getOriginalValue(), "001");
        ScanallActivity.callHandleScanResult(activity, new ScanResult(scan));
    }
}
