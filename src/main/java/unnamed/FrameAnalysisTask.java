package unnamed;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.scanall.activity.ScanallActivity;

/**
 * ScanallActivity.submitFrame: analyses one submitted frame on the executor.
 */
public class FrameAnalysisTask implements Runnable {
    private final ScanallActivity activity;
    private final MLFrame frame;

    public FrameAnalysisTask(ScanallActivity activity, MLFrame frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void run() {
        ScanallActivity.callAnalyzeSubmittedFrame(activity, frame);
    }
}
