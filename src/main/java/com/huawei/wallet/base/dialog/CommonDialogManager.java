/*
 * Shows a modal message dialog built from the only_owner_use_tips string, with one positive button
 * whose click goes to the caller's listener. The three other public methods all forward to
 * showOnlyOwnerDialog.
 */
package com.huawei.wallet.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public class CommonDialogManager {
    public void showOnlyOwnerDialog(Context context, DialogInterface.OnClickListener listener) {
        // With a null context or null resources no dialog appears and the listener is never
        // called.
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                // Back and outside touches cannot close it, so the positive button is the only way
                // to leave it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(resources.getString(R.string.only_owner_use_tips));
                dialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), listener);
                dialog.show();
            }
        }
    }

    public void showOnlyOwnerUseDialog(Context context, DialogInterface.OnClickListener listener) {
        showOnlyOwnerDialog(context, listener);
    }

    public void showNotOwnerDialog(Context context, DialogInterface.OnClickListener listener) {
        showOnlyOwnerDialog(context, listener);
    }

    public void showDialog(Context context, DialogInterface.OnClickListener listener) {
        showOnlyOwnerDialog(context, listener);
    }
}
