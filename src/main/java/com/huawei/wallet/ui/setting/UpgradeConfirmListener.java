package com.huawei.wallet.ui.setting;

import android.content.DialogInterface;

import com.huawei.pay.logic.update.UpdateManager;
import com.huawei.pay.utils.DensityUtils;

import java.lang.ref.WeakReference;

/**
 * "Upgrade" in the new-version dialog: the download starts, and its progress and result reach the
 * settings screen through its UpdateCallback (onDownloadProgress, onDownloadResult). Without a
 * network only the no-network toast shows.
 */
public class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    private final WeakReference<SettingActivity> activityRef;

    private final UpdateManager updateManager;

    public UpgradeConfirmListener(SettingActivity activity, UpdateManager updateManager) {
        this.activityRef = new WeakReference<>(activity);
        this.updateManager = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!DensityUtils.isNetworkAvailable(activity)) {
            activity.showToast(com.huawei.wallet.R.string.no_network);
            return;
        }
        updateManager.downloadNewVersion();
    }
}
