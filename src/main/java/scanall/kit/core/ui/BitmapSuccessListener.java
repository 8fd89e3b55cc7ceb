package scanall.kit.core.ui;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;

import java.util.List;

/**
 * The codes found in a frame bitmap go to the screen.
 */
public class BitmapSuccessListener implements OnSuccessListener<List<HmsScan>> {
    private final ScanallActivity activity;

    /** The bitmap was decoded already; only the activity is kept. */
    public BitmapSuccessListener(ScanallActivity activity, Bitmap bitmap) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<HmsScan> scans) {
        ScanallActivity.callDeliverScanResults(activity, scans);
    }
}
