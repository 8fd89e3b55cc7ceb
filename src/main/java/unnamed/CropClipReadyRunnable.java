package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.CheckInCropActivity;

/**
 * Posted once the clip is taken: drops the preview bitmap.
 */
public class CropClipReadyRunnable implements Runnable {
    private final CheckInCropActivity activity;

    public CropClipReadyRunnable(CheckInCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckInCropActivity.runClearPreview(activity);
    }
}
