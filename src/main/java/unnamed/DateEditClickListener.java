package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The validity date field. of ApplyZapperCardActivity.
 */
public class DateEditClickListener implements View.OnClickListener {
    private final ApplyZapperCardActivity activity;

    public DateEditClickListener(ApplyZapperCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyZapperCardActivity.forwardValidateDateClick(activity, view);
    }
}
