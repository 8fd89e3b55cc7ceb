package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * UI-thread part of the pay code load: shows the loading layout.
 */
public class UiLoadTask implements Runnable {
    private final PrivaTraPayQRCodeFragment fragment;

    public UiLoadTask(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PrivaTraPayQRCodeFragment.invokeShowLoading(fragment);
    }
}
