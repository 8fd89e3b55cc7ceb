package unnamed;

import android.view.View;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdenttifyActivity;

/**
 * The clicks on the next-step and get-code views of IdenttifyActivity.
 */
public class IdenttifyClickListener implements View.OnClickListener {
    private final IdenttifyActivity activity;

    public IdenttifyClickListener(IdenttifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
