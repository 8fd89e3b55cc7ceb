package com.huawei.nfc.ui.install;

import android.content.DialogInterface;

/**
 * "Cancel" of the quit-install dialog: closes the dialog and stays on the install screen.
 */
public class QuitCancelListener implements DialogInterface.OnClickListener {
    private final ApkInstallActivity activity;

    public QuitCancelListener(ApkInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
