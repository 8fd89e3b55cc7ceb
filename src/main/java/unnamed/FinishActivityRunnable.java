package unnamed;

import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Closes the bind card screen on the UI thread.
 */
public class FinishActivityRunnable implements Runnable {
    private final MasterCardBindCardActivity activity;

    public FinishActivityRunnable(MasterCardBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessCloseActivity(activity);
    }
}
