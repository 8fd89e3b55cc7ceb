package unnamed;

import android.view.View;

import com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity.UmpsNoPayInputCardNumActivity;

/**
 * The confirm button of the UMPS card-number input page.
 */
public class ConfirmClickListener2 implements View.OnClickListener {
    private final UmpsNoPayInputCardNumActivity activity;

    public ConfirmClickListener2(UmpsNoPayInputCardNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UmpsNoPayInputCardNumActivity.dispatchConfirmClick(activity, view);
    }
}
