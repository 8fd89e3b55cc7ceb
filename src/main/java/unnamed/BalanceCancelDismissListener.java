package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: closes the balance dialog shown before cancelling.
 */
public class BalanceCancelDismissListener implements DialogInterface.OnClickListener {
    public static final BalanceCancelDismissListener INSTANCE = new BalanceCancelDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity.dispatchBalanceCancelDismiss(dialog, which);
    }
}
