package com.huawei.wallet.ui.setting.security;

import com.huawei.wallet.logic.upgrade.PayAppUpgradeInfo;
import com.huawei.wallet.logic.upgrade.PayAppUpgradeManager;

import java.lang.ref.WeakReference;

/**
 * The upgrade check started when the security settings resume: it only keeps the found upgrade,
 * so the pay password item shows the prompt without checking again.
 */
public class QueryCallback implements PayAppUpgradeManager.CheckCallback {
    private final WeakReference<SecuritySettingsActivity> activityRef;

    public QueryCallback(SecuritySettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCheckResult(int result, PayAppUpgradeInfo info) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result == PayAppUpgradeManager.RESULT_HAS_UPGRADE) {
            activity.payAppUpgradeInfo = info;
        } else if (result == PayAppUpgradeManager.RESULT_NO_UPGRADE) {
            activity.payAppUpgradeInfo = null;
        }
    }
}
