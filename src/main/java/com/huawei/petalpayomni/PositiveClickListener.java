package com.huawei.petalpayomni;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A common dialog's button: dismisses the dialog, then tells the listener (if any) which button it
 * was.
 */
public class PositiveClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private final DialogInterface.OnClickListener listener;

    private final int which;

    public PositiveClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this(dialog, listener, DialogInterface.BUTTON_POSITIVE);
    }

    protected PositiveClickListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
