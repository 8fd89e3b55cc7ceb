package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.CheckInCropActivity;

/**
 * Pool task of CheckInCropActivity: copies the input Uri to a file it can decode by path.
 */
public class CropCopyInputRunnable implements Runnable {
    private final CheckInCropActivity activity;

    public CropCopyInputRunnable(CheckInCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckInCropActivity.runCopyInputUriToFile(activity);
    }
}
