package com.alipay.android.app.flybird.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with one button. */
public class FlybirdDialogOneBtn extends AlertDialog {
    private CharSequence text;

    public FlybirdDialogOneBtn(Context context) {
        super(context);
    }

    public void setOneMessage(String message) {
        setMessage(message);
    }

    public void setOnClickText(String text) {
        this.text = text;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }
}
