package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutActivity;

/**
 * The checkout button of CheckoutActivity: starts the verification.
 */
public class CheckoutClickListener implements View.OnClickListener {
    private final CheckoutActivity activity;

    public CheckoutClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CheckoutActivity.invokePreStepClick(activity, view);
    }
}
