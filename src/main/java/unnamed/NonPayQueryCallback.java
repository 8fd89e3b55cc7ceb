package unnamed;

import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardNonPayViewManager;

/**
 * The non-pay bank card support answer for BankCardNonPayViewManager: shows or hides its view.
 */
public class NonPayQueryCallback implements SupportHuaweiPayCallback {
    private final BankCardNonPayViewManager manager;

    public NonPayQueryCallback(BankCardNonPayViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryResult(boolean isSupport) {
        BankCardNonPayViewManager.updateVisibility(manager, isSupport);
    }
}
