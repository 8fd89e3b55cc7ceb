package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutActivity;

/**
 * The previous-step button of CheckoutActivity: cancels the payment.
 */
public class PreStepClickListener implements View.OnClickListener {
    private final CheckoutActivity activity;

    public PreStepClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CheckoutActivity.invokeCancelClick(activity, view);
    }
}
