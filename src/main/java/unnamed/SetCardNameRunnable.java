package unnamed;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketPaymentCodeView;

/**
 * SwipeCardMarketPaymentCodeView.setCardNameAndNumber on the UI thread: sets the card name text.
 */
public class SetCardNameRunnable implements Runnable {
    private final SwipeCardMarketPaymentCodeView view;

    private final String text;

    public SetCardNameRunnable(SwipeCardMarketPaymentCodeView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setCardNameText(text);
    }
}
