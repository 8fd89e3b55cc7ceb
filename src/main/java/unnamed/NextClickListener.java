package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The next button. of ApplyZapperCardActivity.
 */
public class NextClickListener implements View.OnClickListener {
    private final ApplyZapperCardActivity activity;

    public NextClickListener(ApplyZapperCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApplyZapperCardActivity.forwardNextClick(activity, view);
    }
}
