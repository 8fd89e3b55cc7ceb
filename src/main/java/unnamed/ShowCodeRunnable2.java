package unnamed;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketPaymentCodeView;

/**
 * SwipeCardMarketPaymentCodeView.showCodeView on the UI thread: shows the code views.
 */
public class ShowCodeRunnable2 implements Runnable {
    private final SwipeCardMarketPaymentCodeView view;

    public ShowCodeRunnable2(SwipeCardMarketPaymentCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showFailedLayout();
    }
}
