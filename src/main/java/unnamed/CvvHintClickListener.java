package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The CVV hint image. of ApplyZapperCardActivity.
 */
public class CvvHintClickListener implements View.OnClickListener {
    private final ApplyZapperCardActivity activity;

    public CvvHintClickListener(ApplyZapperCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyZapperCardActivity.forwardCvvTipClick(activity, view);
    }
}
