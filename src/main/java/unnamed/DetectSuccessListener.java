package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;

import java.util.List;

/**
 * ScanallActivity.analyzeFrame: the codes detected in a frame go to the screen.
 */
public class DetectSuccessListener implements OnSuccessListener<List<HmsScan>> {
    private final ScanallActivity activity;

    public DetectSuccessListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<HmsScan> scans) {
        ScanallActivity.callDeliverScanResults(activity, scans);
    }
}
