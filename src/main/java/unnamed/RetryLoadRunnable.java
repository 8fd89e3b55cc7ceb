package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * Reloads the pay code of PrivaTraPayQRCodeFragment after a retry delay.
 */
public class RetryLoadRunnable implements Runnable {
    private final PrivaTraPayQRCodeFragment fragment;

    public RetryLoadRunnable(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PrivaTraPayQRCodeFragment.invokeLoadPayCodeData(fragment);
    }
}
