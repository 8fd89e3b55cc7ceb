// Stand-in for com.caldenex.shexpress.util.LoadingDialog (the partner's banking module): the one
// progress dialog shown while a request runs.
package com.caldenex.shexpress.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog {
    private static ProgressDialog dialog;

    private LoadingDialog() {
    }

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
