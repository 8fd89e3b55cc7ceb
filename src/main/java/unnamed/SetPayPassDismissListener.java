package unnamed;

import android.content.DialogInterface;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity$4;

/**
 * DcepUserDetailActivity$4: closes the set-payment-password dialog.
 */
public class SetPayPassDismissListener implements DialogInterface.OnClickListener {
    public static final SetPayPassDismissListener INSTANCE = new SetPayPassDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity$4.dispatchSetPayPassDismiss(dialog, which);
    }
}
