package scanall.kit.core.ui;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * A preview frame of the picture modes: turned into a bitmap, then checked for blur (which
 * decides on an upload) and, in mode 3, for codes.
 */
public class FrameAnalyzeTask implements Runnable {
    private final ScanallActivity activity;
    private final byte[] imageData;
    private final Camera.Size previewSize;

    public FrameAnalyzeTask(ScanallActivity activity, byte[] imageData, Camera.Size previewSize) {
        this.activity = activity;
        this.imageData = imageData;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        Bitmap bitmap = ScanallActivity.callDecodeCameraFrame(activity, imageData, previewSize);
        ScanallActivity.callCheckBlur(activity, imageData, previewSize.width, previewSize.height, bitmap);
    }
}
