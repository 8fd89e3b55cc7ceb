package com.huawei.wallet.ui.upgrade;

import android.content.DialogInterface;

/**
 * "Upgrade" button of the upgrade prompt: starts downloading the new version.
 */
public class UpgradeClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogActivity activity;

    public UpgradeClickListener(UpgradeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeDialogActivity.startDownload(activity);
    }
}
