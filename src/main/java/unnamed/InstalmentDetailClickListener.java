package unnamed;

import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.InstalmentTipsManager;

/**
 * Click target of the "instalment detail" label, which needs no action.
 */
public class InstalmentDetailClickListener implements View.OnClickListener {
    public static final InstalmentDetailClickListener INSTANCE = new InstalmentDetailClickListener();

    @Override
    public void onClick(View view) {
        InstalmentTipsManager.onEmptyClick(view);
    }
}
