package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The validity date hint image. of ApplyZapperCardActivity.
 */
public class DateHintClickListener implements View.OnClickListener {
    private final ApplyZapperCardActivity activity;

    public DateHintClickListener(ApplyZapperCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyZapperCardActivity.forwardDateTipClick(activity, view);
    }
}
