package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.view.InstalmentTipsManager;

/**
 * Opens the FAQ on why instalment is not allowed.
 */
public class InstalmentProtocolClickListener implements View.OnClickListener {
    private final Context context;

    public InstalmentProtocolClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        InstalmentTipsManager.onInstalmentNotAllowFaqClick(context, view);
    }
}
