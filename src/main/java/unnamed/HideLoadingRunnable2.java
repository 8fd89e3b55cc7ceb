package unnamed;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketPaymentCodeView;

/**
 * SwipeCardMarketPaymentCodeView.hideLoadingView on the UI thread: hides the loading layout.
 */
public class HideLoadingRunnable2 implements Runnable {
    private final SwipeCardMarketPaymentCodeView view;

    public HideLoadingRunnable2(SwipeCardMarketPaymentCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showAccountInvalidTips();
    }
}
