package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.CheckInCropActivity;

/**
 * UI step when the input could not be copied: nothing can be cropped, so the screen closes.
 */
public class CropCopyFailedRunnable implements Runnable {
    private final CheckInCropActivity activity;

    public CropCopyFailedRunnable(CheckInCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
