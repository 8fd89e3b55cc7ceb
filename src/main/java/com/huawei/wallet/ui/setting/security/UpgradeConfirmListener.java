package com.huawei.wallet.ui.setting.security;

import android.content.DialogInterface;

import com.huawei.wallet.logic.upgrade.PayAppUpgradeInfo;

import java.lang.ref.WeakReference;

/**
 * The confirm button of the upgrade prompt: starts the download of the found version.
 */
public class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    private final WeakReference<SecuritySettingsActivity> activityRef;

    private final PayAppUpgradeInfo upgradeInfo;

    public UpgradeConfirmListener(SecuritySettingsActivity activity, PayAppUpgradeInfo upgradeInfo) {
        this.activityRef = new WeakReference<>(activity);
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.downloadPayApp(upgradeInfo);
    }
}
