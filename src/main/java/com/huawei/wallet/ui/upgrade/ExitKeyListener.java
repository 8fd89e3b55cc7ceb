package com.huawei.wallet.ui.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on an optional upgrade prompt: closes the prompt and its screen, as "later" does.
 */
public class ExitKeyListener implements DialogInterface.OnKeyListener {
    private final UpgradeDialogActivity activity;

    public ExitKeyListener(UpgradeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
