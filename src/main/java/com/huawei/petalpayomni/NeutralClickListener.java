package com.huawei.petalpayomni;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A common dialog's neutral button (see PositiveClickListener).
 */
public class NeutralClickListener extends PositiveClickListener {
    public NeutralClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_NEUTRAL);
    }
}
