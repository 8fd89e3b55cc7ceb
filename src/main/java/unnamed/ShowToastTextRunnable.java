package unnamed;

import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardBindCardActivity;

/**
 * Shows a toast text on the UI thread.
 */
public class ShowToastTextRunnable implements Runnable {
    private final MasterCardBindCardActivity activity;
    private final String text;

    public ShowToastTextRunnable(MasterCardBindCardActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        MasterCardBindCardActivity.accessShowToastText(activity, text);
    }
}
