package com.huawei.petalpayomni;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A common dialog's negative button (see PositiveClickListener).
 */
public class NegativeClickListener extends PositiveClickListener {
    public NegativeClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_NEGATIVE);
    }
}
