package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * The continue button of the verify dialog.
 */
public class ContinueClickListener implements DialogInterface.OnClickListener {
    private final BlueAccountVerifyActivity activity;

    public ContinueClickListener(BlueAccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlueAccountVerifyActivity.callOnContinueClick(activity, dialog, which);
    }
}
