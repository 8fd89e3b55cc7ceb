package unnamed;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketPaymentCodeView;

/**
 * SwipeCardMarketPaymentCodeView.showReTryRequestView on the UI thread: shows the retry layout.
 */
public class ShowRetryRunnable implements Runnable {
    private final SwipeCardMarketPaymentCodeView view;

    public ShowRetryRunnable(SwipeCardMarketPaymentCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.enableQrCodeMode();
    }
}
