package unnamed;

import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;

/**
 * Hides the receipt-title delete progress; posted to the UI thread by ReceiptDetailActivity.
 */
public class HideProgressRunnable implements Runnable {
    private final ReceiptDetailActivity activity;

    public HideProgressRunnable(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelProgress();
    }
}
