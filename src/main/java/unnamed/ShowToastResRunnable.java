package unnamed;

import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Shows a toast from a string resource on the UI thread.
 */
public class ShowToastResRunnable implements Runnable {
    private final MasterCardBindCardActivity activity;
    private final int resId;

    public ShowToastResRunnable(MasterCardBindCardActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessShowToastResId(activity, resId);
    }
}
