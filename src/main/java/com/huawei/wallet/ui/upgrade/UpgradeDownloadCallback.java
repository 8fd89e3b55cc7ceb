package com.huawei.wallet.ui.upgrade;

/**
 * Download reports for the upgrade prompt: the progress in percent while the new version loads,
 * then the result (0 when it is downloaded), which closes the progress dialog.
 */
public class UpgradeDownloadCallback {
    private final UpgradeDialogActivity activity;

    public UpgradeDownloadCallback(UpgradeDialogActivity activity) {
        this.activity = activity;
    }

    public void onDownloadProgress(int progress) {
        UpgradeDialogActivity.showDownloadProgress(activity, progress);
    }

    public void onDownloadResult(int result) {
        UpgradeDialogActivity.dismissProgress(activity);
    }
}
