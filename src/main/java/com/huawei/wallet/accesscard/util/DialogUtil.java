/*
 * Builds and dismisses the progress dialogs of the access card screens. Creation returns a spinner
 * that cannot be cancelled, or null when there is no context, and dismissal skips an Activity that
 * is already finishing.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;

public class DialogUtil {
    public static void dismissProgressDialog(Context context, HwProgressDialogInterface progressDialog) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            // A dialog whose Activity is finishing is left alone. A null dialog is ignored on both
            // branches, so passing the possibly null result of createProgressDialog is accepted.
            if (!((Activity) context).isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public static HwProgressDialogInterface createProgressDialog(Context context, String cancelTips) {
        if (context == null) {
            return null;
        }
        HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(cancelTips);
        // Neither an outside touch nor cancel closes the dialog, so every caller has to end it
        // with dismissProgressDialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
