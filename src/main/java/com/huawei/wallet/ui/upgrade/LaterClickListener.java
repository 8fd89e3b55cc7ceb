package com.huawei.wallet.ui.upgrade;

import android.content.DialogInterface;

/**
 * "Later" button of an optional upgrade prompt: closes the prompt and its screen.
 */
public class LaterClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogActivity activity;

    public LaterClickListener(UpgradeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
