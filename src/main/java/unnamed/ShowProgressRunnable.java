package unnamed;

import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Shows the bind progress message on the UI thread.
 */
public class ShowProgressRunnable implements Runnable {
    private final MasterCardBindCardActivity activity;
    private final String message;

    public ShowProgressRunnable(MasterCardBindCardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessShowProgressMessage(activity, message);
    }
}
