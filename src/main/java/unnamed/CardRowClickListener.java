package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutActivity;
import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutCardInfo;

import java.util.List;

/**
 * The pay card row of CheckoutActivity: opens the card list.
 */
public class CardRowClickListener implements View.OnClickListener {
    private final CheckoutActivity activity;
    private final List<CheckoutCardInfo> cards;

    public CardRowClickListener(CheckoutActivity activity, List<CheckoutCardInfo> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public void onClick(View view) {
        CheckoutActivity.invokeCardRowClick(activity, cards, view);
    }
}
