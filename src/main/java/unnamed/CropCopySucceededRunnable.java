package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.CheckInCropActivity;

/**
 * UI step after the input was copied: decodes the copy into the preview.
 */
public class CropCopySucceededRunnable implements Runnable {
    private final CheckInCropActivity activity;

    public CropCopySucceededRunnable(CheckInCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckInCropActivity.runLoadInputBitmap(activity);
    }
}
