package unnamed;

import android.view.View;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketPaymentCodeView;

/**
 * The click on the card name of SwipeCardMarketPaymentCodeView: opens the channel choice.
 */
public class CardNameClickListener implements View.OnClickListener {
    private final SwipeCardMarketPaymentCodeView view;

    public CardNameClickListener(SwipeCardMarketPaymentCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onCardNameClicked(v);
    }
}
