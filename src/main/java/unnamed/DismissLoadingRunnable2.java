package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraScanPayCodeCashierActivity;

/**
 * Closes the progress of the scan pay cashier.
 */
public class DismissLoadingRunnable2 implements Runnable {
    private final PrivaTraScanPayCodeCashierActivity activity;

    public DismissLoadingRunnable2(PrivaTraScanPayCodeCashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelProgress();
    }
}
