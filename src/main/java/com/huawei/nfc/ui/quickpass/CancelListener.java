package com.huawei.nfc.ui.quickpass;

import android.content.DialogInterface;

/**
 * Cancelling the dialog closes the dialog page.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    private final QuickPassDialogActivity activity;

    public CancelListener(QuickPassDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
