package scanall.kit.core.ui;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * A preview frame of the code-only mode: turned into a bitmap and searched for codes.
 */
public class PreviewFrameTask implements Runnable {
    private final ScanallActivity activity;
    private final byte[] imageData;
    private final Camera.Size previewSize;

    public PreviewFrameTask(ScanallActivity activity, byte[] imageData, Camera.Size previewSize) {
        this.activity = activity;
        this.imageData = imageData;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        Bitmap bitmap = ScanallActivity.callDecodeCameraFrame(activity, imageData, previewSize);
        ScanallActivity.callRecognizeBitmap(activity, bitmap);
    }
}
