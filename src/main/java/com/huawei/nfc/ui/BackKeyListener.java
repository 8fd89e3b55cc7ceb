package com.huawei.nfc.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on an NFCActivity dialog: closes the progress and leaves the page.
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {
    private final NFCActivity activity;

    public BackKeyListener(NFCActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        activity.cancelProgress();
        activity.finish();
        return true;
    }
}
