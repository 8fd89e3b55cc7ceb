package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.RepaymentTipsManager;

/**
 * Opens the bind card list to add a payment method.
 */
public class NoPaymentMethodClickListener implements View.OnClickListener {
    private final Context context;

    public NoPaymentMethodClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        RepaymentTipsManager.onAddCardClick(context, view);
    }
}
