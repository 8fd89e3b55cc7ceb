package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: closes the cancel tip.
 */
public class CancelTipDismissListener implements DialogInterface.OnClickListener {
    public static final CancelTipDismissListener INSTANCE = new CancelTipDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity.dispatchCancelTipDismiss(dialog, which);
    }
}
