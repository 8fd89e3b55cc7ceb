package com.huawei.nfc.ui.install;

import android.content.DialogInterface;

/**
 * "OK" of the quit-install dialog: closes the dialog and leaves the install screen.
 */
public class QuitConfirmListener implements DialogInterface.OnClickListener {
    private final ApkInstallActivity activity;

    public QuitConfirmListener(ApkInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
