package com.huawei.wallet.ui.setting.security;

import com.huawei.wallet.R;
import com.huawei.wallet.logic.upgrade.PayAppUpgradeManager;

import java.lang.ref.WeakReference;

/**
 * Shows the download of the new version in the progress dialog and tells when it failed.
 */
public class PayAppDownloadCallback implements PayAppUpgradeManager.DownloadCallback {
    private final WeakReference<SecuritySettingsActivity> activityRef;

    public PayAppDownloadCallback(SecuritySettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDownloadProgress(int progress) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showUpgradeProgress(activity.getString(R.string.download_progress, progress + "%"));
    }

    @Override
    public void onDownloadResult(int result) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (result != 0) {
            activity.showDownloadFailToast();
        }
    }
}
