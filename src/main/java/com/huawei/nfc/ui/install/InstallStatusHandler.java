package com.huawei.nfc.ui.install;

import com.huawei.nfc.logic.listener.InstallStatusListener;

/**
 * Moves the install screen to the status and progress the installer reports: button label and
 * action, progress views and progress value.
 */
public class InstallStatusHandler implements InstallStatusListener {
    private final ApkInstallActivity activity;

    public InstallStatusHandler(ApkInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstallStatusChanged(String packageName, int status, int progress) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.appletStatus = status;
            ApkInstallActivity.updateButtonName(activity, status);
            ApkInstallActivity.setProgressBarVisibility(activity, status);
            ApkInstallActivity.setButtonClickListener(activity, status);
            ApkInstallActivity.updateProgress(activity, progress);
        });
    }
}
