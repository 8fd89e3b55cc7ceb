package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.scanall.activity.ScanallActivity;

/**
 * ScanallActivity.analyzeFrame: a frame's code detection failed; the next frame is taken.
 */
public class DetectFailureListener implements OnFailureListener {
    private final ScanallActivity activity;

    public DetectFailureListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        ScanallActivity.callOnDetectFailure(activity, e);
    }
}
