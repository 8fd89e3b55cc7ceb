package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;

/**
 * Shows a new barcode on the UI thread.
 */
public class PayBarCodeTask implements Runnable {
    private final PrivaTraPayCodePresenter presenter;
    private final String barCode;

    public PayBarCodeTask(PrivaTraPayCodePresenter presenter, String barCode) {
        this.presenter = presenter;
        this.barCode = barCode;
    }

    @Override
    public void run() {
        PrivaTraPayCodePresenter.dispatchPayBarCode(presenter, barCode);
    }
}
