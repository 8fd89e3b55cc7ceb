package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.CheckInCropActivity;

/**
 * Posted on the clip view once it is laid out: loads the image to crop.
 */
public class CropInitRunnable implements Runnable {
    private final CheckInCropActivity activity;

    public CropInitRunnable(CheckInCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckInCropActivity.runPrepareCropSource(activity);
    }
}
