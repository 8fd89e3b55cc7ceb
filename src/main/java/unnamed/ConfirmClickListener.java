package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The confirm button of the apply dialog.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final ApplyZapperCardActivity activity;

    public ConfirmClickListener(ApplyZapperCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplyZapperCardActivity.forwardConfirmApply(activity, dialog, which);
    }
}
