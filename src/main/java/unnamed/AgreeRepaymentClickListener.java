package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.RepaymentTipsManager;

/**
 * Opens the repayment protocol page.
 */
public class AgreeRepaymentClickListener implements View.OnClickListener {
    private final Context context;

    public AgreeRepaymentClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        RepaymentTipsManager.onRepaymentProtocolClick(context, view);
    }
}
