package unnamed;

import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;

/**
 * Run on the pool when AddReceiptActivity saves: pushes the saved pass's trust info.
 */
public class ReceiptRefreshTask implements Runnable {
    private final AddReceiptActivity activity;

    public ReceiptRefreshTask(AddReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddReceiptActivity.updatePassTrustInfoFor(activity);
    }
}
