/*
 * Checks whether the device keyguard is locked and shows an unlock prompt whose confirm button
 * runs a listener the caller supplies. The newest dialog is kept in a field so that dismissDialog
 * can close it later, as the activity does in onDestroy. The TYPE_ constants tag which action the
 * caller's listener stands for.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

public class ReceiptManager {

    public static final String TAG = "ReceiptManager";
    public static final int TYPE_SCAN = 0;
    public static final int TYPE_TITLE_ADD = 1;
    public static final int TYPE_MINE_IMPORT = 2;
    public static final int TYPE_TITLE_EDIT = 3;
    public static final int TYPE_FAQ = 4;

    /**
     * Holds only the newest dialog; each showReceiptDialog call overwrites it, so an earlier
     * dialog that is still open can no longer be dismissed from here.
     */
    public volatile HwDialogInterface dialog;

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * satisfied condition,the phone is now locked or not
     */
    public boolean isKeyguardLocked(Context context) {
        // Relies on the keyguard system service being present; the result is taken straight from
        // inKeyguardRestrictedInputMode.
        KeyguardManager mKeyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Shows the unlock prompt; the confirm button runs the given listener.
     */
    public void showReceiptDialog(
            Context context, DialogInterface.OnClickListener unlockDialogClickListener) {

        LogC.m(TAG, "showReceiptDialog is show ", false);
        // A null context or null resources ends the call with no dialog, so the requested action
        // is silently dropped.
        if (context == null) {
            LogC.m(TAG, " context is null", false);
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            LogC.m(TAG, " resource is null", false);
            return;
        }
        String title = res.getString(R.string.ps_receipt_unlock);
        String buttonOk = res.getString(R.string.ps_receipt_check_ok);
        String buttonCancel = res.getString(R.string.ps_receipt_cancel);
        dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(title);
        // Cancel has no listener and just closes the prompt; with outside touches and cancelling
        // both disabled, the two buttons are the way out.
        dialog.setNegativeButton(buttonCancel, null);
        dialog.setPositiveButton(buttonOk, unlockDialogClickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
