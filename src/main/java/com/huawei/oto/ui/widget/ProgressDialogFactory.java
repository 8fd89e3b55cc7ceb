package com.huawei.oto.ui.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Makes the spinning progress dialog that the OTO screens show while they wait.
 */
public final class ProgressDialogFactory {
    private ProgressDialogFactory() {
    }

    public static AlertDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
