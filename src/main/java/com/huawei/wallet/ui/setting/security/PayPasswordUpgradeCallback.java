package com.huawei.wallet.ui.setting.security;

import com.huawei.wallet.logic.upgrade.PayAppUpgradeInfo;
import com.huawei.wallet.logic.upgrade.PayAppUpgradeManager;

import java.lang.ref.WeakReference;

/**
 * The blocking upgrade check before the pay password page: it ends the progress dialog, then shows
 * the upgrade prompt, opens the page when there is no upgrade, or tells that the check failed.
 */
public class PayPasswordUpgradeCallback implements PayAppUpgradeManager.CheckCallback {
    private final WeakReference<SecuritySettingsActivity> activityRef;

    public PayPasswordUpgradeCallback(SecuritySettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCheckResult(int result, PayAppUpgradeInfo info) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.dismissUpgradeProgress();
        if (result == PayAppUpgradeManager.RESULT_HAS_UPGRADE && info != null) {
            activity.payAppUpgradeInfo = info;
            activity.showUpgradeDialog(info);
        } else if (result == PayAppUpgradeManager.RESULT_NO_UPGRADE) {
            activity.payAppUpgradeInfo = null;
            activity.openPayPasswordPage();
        } else {
            activity.showUpgradeCheckFailToast();
        }
    }
}
