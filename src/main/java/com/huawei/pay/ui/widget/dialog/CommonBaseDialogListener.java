package com.huawei.pay.ui.widget.dialog;

import android.app.Dialog;

/**
 * Fills the dialog that a CommonBaseDialogFragment creates.
 */
public abstract class CommonBaseDialogListener {

    public abstract void handleDialog(final Dialog dialog, final CommonBaseDialogFragment dialogFragment);

    /**
     * Called when the fragment's dialog is dismissed; a listener that keeps the fragment clears
     * it here.
     */
    public void onDialogDismiss() {
    }
}
