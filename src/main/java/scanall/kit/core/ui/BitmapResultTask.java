package scanall.kit.core.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * Shows a taken picture and looks for codes in it.
 */
public class BitmapResultTask implements Runnable {
    private final ScanallActivity activity;
    private final Bitmap bitmap;

    public BitmapResultTask(ScanallActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ScanallActivity.getPictureContainer(activity).setVisibility(View.VISIBLE);
        ScanallActivity.getSelectPictureDisplay(activity).setVisibility(View.VISIBLE);
        ScanallActivity.getSelectPictureDisplay(activity).setImageBitmap(bitmap);
        ScanallActivity.callRecognizeBitmap(activity, bitmap);
    }
}
