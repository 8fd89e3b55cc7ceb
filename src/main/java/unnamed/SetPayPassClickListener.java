package unnamed;

import android.content.DialogInterface;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity$4;

/**
 * DcepUserDetailActivity$4: the set-payment-password dialog's confirm button.
 */
public class SetPayPassClickListener implements DialogInterface.OnClickListener {
    private final DcepUserDetailActivity$4 host;
    private final HwDialogInterface hwDialog;

    public SetPayPassClickListener(DcepUserDetailActivity$4 host, HwDialogInterface hwDialog) {
        this.host = host;
        this.hwDialog = hwDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DcepUserDetailActivity$4.dispatchSetPayPassConfirm(host, hwDialog, dialog, which);
    }
}
