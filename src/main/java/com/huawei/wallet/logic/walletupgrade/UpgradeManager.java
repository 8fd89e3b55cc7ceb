/*
 * Receives the update SDK's callbacks for a client self-update check and turns them into local
 * state. startCheckNewVersionFromServer asks the SDK, with this object as listener. onUpdateInfo
 * reads the reply intent, records it through UpgradeLocalInfo, keeps any returned ApkUpgradeInfo
 * in memory and reports completion through onCheckUpdateCompleteFromServer. startUpgrade later
 * shows the SDK's update dialog for that held info. Here the completion and cancel hooks only log;
 * WalletUpgradeManager overrides them.
 */
package com.huawei.wallet.logic.walletupgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class UpgradeManager implements CheckUpdateCallBack {

    public static final String TAG = UpgradeManager.class.getSimpleName();

    /**
     * Whole upgrade info, not only version code.
     */
    public ApkUpgradeInfo upgradeInfo = null;

    public UpgradeLocalInfo localInfo = null;

    /**
     * Weak so a finished activity is not kept alive; the subclass sets it when a check starts.
     */
    public WeakReference<Activity> activityRef;

    public Context context;

    public UpgradeManager(Context context) {
        this.context = context;
        localInfo = new UpgradeLocalInfo(this.context);
    }

    @Override
    public void onMarketInstallInfo(Intent paramIntent) {
        if (null == paramIntent) {
            LogC.i(TAG,
                    "UpgradeManager onMarketInstallInfo intent == null", false);
            return;
        }

        // Install progress is only logged and changes no state.
        int downloadStatus = SecureCommonUtil.getIntExtra(paramIntent, "downloadStatus",
                -99);
        int installState = SecureCommonUtil.getIntExtra(paramIntent, "installState",
                -99);
        int installType = SecureCommonUtil.getIntExtra(paramIntent, "installType", -99);
        LogC.i(TAG, "UpgradeManager onMarketInstallInfo downloadCode: "
                + downloadStatus + " installState: " + installState
                + " installType: " + installType, false);
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        LogC.i(TAG, "UpgradeManager onMarketStoreError responseCode: "
                + responseCode, false);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        LogC.i(TAG, "UpgradeManager onUpdateStoreError responseCode: "
                + responseCode, false);
    }

    @Override
    public void onUpdateInfo(Intent paramIntent) {
        if (null == paramIntent) {
            LogC.i(TAG, "UpgradeManager onUpdateInfo intent == null", false);
            return;
        }

        int status = SecureCommonUtil.getIntExtra(paramIntent, "status", -99);
        int rtnCode = SecureCommonUtil.getIntExtra(paramIntent, "failcause", -99);
        boolean isExit = SecureCommonUtil.getBooleanExtra(paramIntent,
                "compulsoryUpdateCancel", false);

        LogC.i(TAG, "UpgradeManager onUpdateInfo info status: " + status
                + " rtnCode: " + rtnCode + " isExit: " + isExit, false);

        // A cancelled forced update is handled first, whatever the status.
        if (isExit) {
            onUserCancelWhenForceUpdate();
        } else if (4 == status) {
            // not processed
        } else if (5 == status) {
            // not processed
        } else if (6 == status) {// check failed
            onCheckUpdateCompleteFromServer(false);
        } else if (3 == status) {// has no updates
            // No update: local info resets to the installed version before completion is reported.
            localInfo.refreshLocalInfo(null);
            onCheckUpdateCompleteFromServer(true);
        } else if (7 == status) {

            // A missing extra, or one that is not an ApkUpgradeInfo, still reports a finished
            // check and leaves the held info and local state unchanged.
            Serializable info = paramIntent.getSerializableExtra("updatesdk_update_info");
            if (null != info && info instanceof ApkUpgradeInfo) {
                upgradeInfo = (ApkUpgradeInfo) info;
                localInfo.refreshLocalInfo(upgradeInfo);
                upgradeInfo.setDevType_(0);
            }
            onCheckUpdateCompleteFromServer(true);
        } else {
            LogC.i(TAG, "UpgradeManager onUpdateInfo info no process: ", false);
        }
    }

    /**
     * check result. true check finished. false check failed
     *
     * @param result
     */
    public void onCheckUpdateCompleteFromServer(boolean result) {
        LogC.i(TAG,
                "UpgradeManager onCheckUpdateCompleteFromServer result: "
                        + result, false);
    }

    public void onUserCancelWhenForceUpdate() {
        LogC.i(TAG, "UpgradeManager onUserCancelWhenForceUpdate: ", false);
    }

    /**
     * check upgrade info from server.
     */
    public void startCheckNewVersionFromServer() {
        LogC.i(TAG, "UpgradeManager startCheckNewVersionFromServer start",
                false);
        String serviceCountryCode = AccountManager.getInstance()
                .getAccountInfo2().getServiceCountryCode();
        // The service zone is set only when the account has a country code.
        if (!StringUtil.isEmpty(serviceCountryCode,
                true)) {
            UpdateSdkAPI.setServiceZone(serviceCountryCode);
        }
        // Returns without waiting; the answer arrives later through onUpdateInfo and the other
        // CheckUpdateCallBack methods.
        UpdateSdkAPI.checkClientOTAUpdate(context, this, false, 0, false);
    }

    public void startUpgrade() {
        if (null == upgradeInfo) {
            LogC.i(TAG, "UpgradeManager startUpgrade mUpgradeInfo == null",
                    false);
            return;
        }
        // Stamped before the dialog shows, so the notify interval restarts even if the user
        // dismisses it.
        localInfo.recordUpgradeNotified();
        LogC.i(TAG, "UpgradeManager startUpgrade start", false);

        // Uses the activity that started the check if it is still alive, and otherwise falls back
        // to the stored context.
        if (null != activityRef && null != activityRef.get()) {
            UpdateSdkAPI.showUpdateDialog(activityRef.get(), upgradeInfo, false);
        } else {
            UpdateSdkAPI.showUpdateDialog(context, upgradeInfo, false);
        }
    }

    /**
     * whether has new versoin or not
     *
     * @return true has new version
     */
    public boolean hasUpgradeInfo() {
        return null != upgradeInfo;
    }
}
