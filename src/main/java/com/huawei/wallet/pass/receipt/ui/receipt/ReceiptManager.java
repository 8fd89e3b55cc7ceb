/*
 * Tells callers whether the keyguard restricts input and shows an unlock prompt for that case. The
 * dialog cannot be dismissed by back or by touching outside it. Its negative button only closes
 * it, and its positive button runs the caller's listener. A null context or null resources are
 * logged and no dialog is shown.
 */
package com.huawei.wallet.pass.receipt.ui.receipt;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

public class ReceiptManager {
    /**
     * Action codes. ReceiptActivity passes 0, 1 and 4 as plain numbers alongside the dialog
     * listener, matching RECEIPT_SCAN, RECEIPT_ADD and RECEIPT_FAQ.
     */
    public static final int RECEIPT_ADD = 1;
    public static final int RECEIPT_FAQ = 4;
    public static final int RECEIPT_MINE = 3;
    public static final int RECEIPT_SCAN = 0;
    public static final int RECEIPT_TITLE = 2;

    public boolean inKeyguardRestrictedInputMode(Context context) {
        // "keyguard" is the value of Context.KEYGUARD_SERVICE, so this returns the platform
        // KeyguardManager's answer.
        return ((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }

    public void showReceiptDialog(Context context, DialogInterface.OnClickListener listener) {
        LogC.i("ReceiptManager", "showReceiptDialog is show ", false);
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                String message = resources.getString(R.string.ps_receipt_unlock);
                String no = resources.getString(R.string.ps_receipt_check_ok);
                String cancel = resources.getString(R.string.ps_receipt_cancel);
                HwDialogInterface dialog_unlock = WidgetBuilder.createDialog(context);
                dialog_unlock.setMessage(message);
                dialog_unlock.setNegativeButton(cancel, null);
                dialog_unlock.setPositiveButton(no, listener);
                dialog_unlock.setCanceledOnTouchOutside(false);
                dialog_unlock.setCancelable(false);
                dialog_unlock.show();
                return;
            }
            LogC.i("ReceiptManager", " resource is null", false);
            return;
        }
        LogC.i("ReceiptManager", " context is null", false);
    }
}
