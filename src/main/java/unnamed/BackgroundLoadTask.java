package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * Pool part of the pay code load: loads the cards and asks for a code.
 */
public class BackgroundLoadTask implements Runnable {
    private final PrivaTraPayQRCodeFragment fragment;

    public BackgroundLoadTask(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PrivaTraPayQRCodeFragment.invokeLoadCards(fragment);
    }
}
