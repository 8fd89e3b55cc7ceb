package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraScanPayCodePresenter;

/**
 * Handles a scanned pay code off the UI thread.
 */
public class ProcessPayCodeTask implements Runnable {
    private final PrivaTraScanPayCodePresenter presenter;
    private final String payCode;

    public ProcessPayCodeTask(PrivaTraScanPayCodePresenter presenter, String payCode) {
        this.presenter = presenter;
        this.payCode = payCode;
    }

    @Override
    public void run() {
        PrivaTraScanPayCodePresenter.dispatchPayCode(presenter, payCode);
    }
}
