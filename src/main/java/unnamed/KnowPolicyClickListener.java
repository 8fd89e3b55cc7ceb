package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.bankcard.zapper.view.impl.ApplyZapperCardActivity;

/**
 * The know-the-policy button, which does nothing more.
 */
public class KnowPolicyClickListener implements DialogInterface.OnClickListener {
    public static final KnowPolicyClickListener INSTANCE = new KnowPolicyClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplyZapperCardActivity.forwardNoOpDialogClick(dialog, which);
    }
}
