package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * A cancel button that closes its dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplyZapperCardActivity.forwardDismissDialog(dialog, which);
    }
}
