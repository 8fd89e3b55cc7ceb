package com.alipay.android.app.flybird.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with a left (negative) and a right (positive) button. */
public class FlybirdDialogDoubleBtn extends AlertDialog {
    private CharSequence leftText;
    private CharSequence rightText;

    public FlybirdDialogDoubleBtn(Context context) {
        super(context);
    }

    public void setOneMessage(String message) {
        setMessage(message);
    }

    public void setLeftOnClickText(String text) {
        this.leftText = text;
    }

    public void setLeftOnClickListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, leftText, listener);
    }

    public void setRightOnClickText(String text) {
        this.rightText = text;
    }

    public void setRightOnClickListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, rightText, listener);
    }
}
