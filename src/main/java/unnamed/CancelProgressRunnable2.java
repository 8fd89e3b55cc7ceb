package unnamed;

import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Dismisses the bind progress on the UI thread.
 */
public class CancelProgressRunnable2 implements Runnable {
    private final MasterCardBindCardActivity activity;

    public CancelProgressRunnable2(MasterCardBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessDismissProgress(activity);
    }
}
