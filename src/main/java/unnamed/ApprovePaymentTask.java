package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraScanPayCodePresenter;

/**
 * Approves the payment off the UI thread.
 */
public class ApprovePaymentTask implements Runnable {
    private final PrivaTraScanPayCodePresenter presenter;

    public ApprovePaymentTask(PrivaTraScanPayCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PrivaTraScanPayCodePresenter.dispatchApprovePayment(presenter);
    }
}
