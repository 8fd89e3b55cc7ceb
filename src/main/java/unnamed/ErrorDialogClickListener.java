package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * The button of the system error dialog.
 */
public class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    private final BlueAccountVerifyActivity activity;

    public ErrorDialogClickListener(BlueAccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlueAccountVerifyActivity.callOnErrorDialogOk(activity, dialog, which);
    }
}
