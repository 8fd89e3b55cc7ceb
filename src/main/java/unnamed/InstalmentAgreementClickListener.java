package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.InstalmentTipsManager;

/**
 * Opens the instalment protocol page.
 */
public class InstalmentAgreementClickListener implements View.OnClickListener {
    private final Context context;

    public InstalmentAgreementClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        InstalmentTipsManager.onRepaymentProtocolClick(context, view);
    }
}
