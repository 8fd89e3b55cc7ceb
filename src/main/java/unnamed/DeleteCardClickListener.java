package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * The delete button of the verify dialog.
 */
public class DeleteCardClickListener implements DialogInterface.OnClickListener {
    private final BlueAccountVerifyActivity activity;

    public DeleteCardClickListener(BlueAccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlueAccountVerifyActivity.callOnDeleteCardClick(activity, dialog, which);
    }
}
