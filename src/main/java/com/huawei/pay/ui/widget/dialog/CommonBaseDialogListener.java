package com.huawei.pay.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Fills the dialog that a CommonBaseDialogFragment creates.
 */
public abstract class CommonBaseDialogListener {

    public abstract void handleDialog(final Dialog dialog, final CommonBaseDialogFragment dialogFragment);

    /** Called from the fragment's onCreate, before its dialog is made. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Called when the fragment's dialog is dismissed; a listener that keeps the fragment clears
     * it here.
     */
    public void onDialogDismiss() {
    }
}
