package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.RepaymentTipsManager;

/**
 * Opens the FAQ on repayment interest.
 */
public class RepaymentLimitClickListener implements View.OnClickListener {
    private final Context context;

    public RepaymentLimitClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        RepaymentTipsManager.onRepaymentInterestFaqClick(context, view);
    }
}
