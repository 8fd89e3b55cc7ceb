package unnamed;

import android.util.Size;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.scanall.activity.ScanallActivity;

/**
 * ScanallActivity.onImageAvailable: handles one camera image on the executor.
 */
public class ImageAnalysisTask implements Runnable {
    private final ScanallActivity activity;
    private final MLFrame frame;
    private final Size previewSize;
    private final int previewWidth;

    public ImageAnalysisTask(ScanallActivity activity, MLFrame frame, Size previewSize, int previewWidth) {
        this.activity = activity;
        this.frame = frame;
        this.previewSize = previewSize;
        this.previewWidth = previewWidth;
    }

    @Override
    public void run() {
        ScanallActivity.callProcessMediaImage(activity, frame, previewSize, previewWidth);
    }
}
