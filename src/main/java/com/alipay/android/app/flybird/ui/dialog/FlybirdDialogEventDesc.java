package com.alipay.android.app.flybird.ui.dialog;

import android.content.DialogInterface;

/** One button of a flybird dialog: its text and what a click does. */
public class FlybirdDialogEventDesc {
    public final String mText;
    public final DialogInterface.OnClickListener mListener;

    public FlybirdDialogEventDesc(String text, DialogInterface.OnClickListener listener) {
        this.mText = text;
        this.mListener = listener;
    }
}
