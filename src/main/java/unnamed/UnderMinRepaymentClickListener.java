package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.RepaymentTipsManager;

/**
 * Opens the FAQ on paying less than the minimum repayment.
 */
public class UnderMinRepaymentClickListener implements View.OnClickListener {
    private final Context context;

    public UnderMinRepaymentClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        RepaymentTipsManager.onRepaymentOverdueFaqClick(context, view);
    }
}
