package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraBarcodeRefreshTask;
import com.huawei.wallet.bankcard.privatra.view.inter.PrivaTraVerifyCallback;

/**
 * Asks for a new barcode once the user is verified again.
 */
public class RefreshVerifyCallback implements PrivaTraVerifyCallback {
    private final PrivaTraBarcodeRefreshTask task;

    public RefreshVerifyCallback(PrivaTraBarcodeRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onVerifySuccess() {
        PrivaTraBarcodeRefreshTask.invokeRefreshBarcodeFromCard(task);
    }
}
