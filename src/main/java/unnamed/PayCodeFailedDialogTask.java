package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;

/**
 * Shows the pay code failure dialog on the UI thread.
 */
public class PayCodeFailedDialogTask implements Runnable {
    private final PrivaTraPayCodePresenter presenter;

    public PayCodeFailedDialogTask(PrivaTraPayCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PrivaTraPayCodePresenter.dispatchPayCodeFailedDialog(presenter);
    }
}
