package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment$1;
import com.huawei.wallet.bankcard.privatra.view.inter.PrivaTraVerifyCallback;

/**
 * Asks for a new barcode once the user is verified again.
 */
public class RefreshVerifyCallback implements PrivaTraVerifyCallback {
    private final PrivaTraPayQRCodeFragment$1 task;

    public RefreshVerifyCallback(PrivaTraPayQRCodeFragment$1 task) {
        this.task = task;
    }

    @Override
    public void onVerifySuccess() {
        PrivaTraPayQRCodeFragment$1.invokeRefreshBarcodeFromCard(task);
    }
}
