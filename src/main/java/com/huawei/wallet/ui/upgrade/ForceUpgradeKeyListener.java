package com.huawei.wallet.ui.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on a forced upgrade prompt: the prompt stays; a second press within two seconds leaves
 * the app (UpgradeDialogActivity.exitActivity).
 */
public class ForceUpgradeKeyListener implements DialogInterface.OnKeyListener {
    private final UpgradeDialogActivity activity;

    public ForceUpgradeKeyListener(UpgradeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            UpgradeDialogActivity.exitActivity(activity, dialog);
        }
        return true;
    }
}
