package com.huawei.nfc.ui.quickpass;

import android.content.DialogInterface;

/**
 * The dialog's negative button closes the dialog page.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final QuickPassDialogActivity activity;

    public NegativeClickListener(QuickPassDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
