package unnamed;

import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeDetailActivity;

/**
 * Shows the card-cleaning progress dialog on the UI thread.
 */
public class NfcCleaningProgressRunnable implements Runnable {
    private final PayChangeDetailActivity activity;

    public NfcCleaningProgressRunnable(PayChangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayChangeDetailActivity.showNfcCleaningProgress(activity);
    }
}
