/*
 * Runs an update check as soon as it is built and keeps the status that the update SDK reports
 * back. onUpdateInfo reads the "status", "failcause" and "compulsoryUpdateCancel" extras, stores
 * the status and logs a label for it. The other callbacks only log. getStatus returns the stored
 * value.
 */
package com.huawei.wallet.hmspass.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

public class UpgradeVersionManager implements CheckUpdateCallBack {
    private Context context = null;
    /**
     * Stays -1 until onUpdateInfo runs, and becomes -99 if the report Intent has no "status"
     * extra.
     */
    private int status = -1;

    public UpgradeVersionManager(Context context) {
        this.context = context;
        // This object is passed as the callback, so results arrive in the methods below rather
        // than as a return value.
        UpdateSdkAPI.checkClientOTAUpdate(this.context, this, false, 0, false);
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            LogC.i("UpgradeVersionManager", " onUpdateInfo intent == null", false);
            return;
        }
        // Stored before any branch, so getStatus reflects every report, including a cancelled
        // forced update.
        status = SecureCommonUtil.getIntExtra(intent, "status", -99);
        int rtnCode = SecureCommonUtil.getIntExtra(intent, "failcause", -99);
        boolean isExit = SecureCommonUtil.getBooleanExtra(intent, "compulsoryUpdateCancel", false);
        LogC.i("UpgradeVersionManager", " onUpdateInfo info status: " + status + " rtnCode: " + rtnCode + " isExit: " + isExit, false);
        // The cancel flag wins over the status. Statuses 3 and 7 log the same label, and values
        // outside 3 to 7 reach the last branch.
        if (isExit) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : isExit", false);
        } else if (status == 4) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : CANCEL", false);
        } else if (status == 5) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : INSTALL_FAILED", false);
        } else if (status == 6) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : CHECK_FAILED", false);
        } else if (status == 3) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : NO_UPGRADE_INFO", false);
        } else if (status == 7) {
            LogC.i("UpgradeVersionManager", "onUpdateInfo statu : NO_UPGRADE_INFO", false);
        } else {
            LogC.i("UpgradeVersionManager", "onUpdateInfo info no process: ", false);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        LogC.i("UpgradeVersionManager", " onMarketInstallInfo ", false);
    }

    @Override
    public void onMarketStoreError(int i) {
        LogC.i("UpgradeVersionManager", " onMarketStoreError : " + i, false);
    }

    @Override
    public void onUpdateStoreError(int i) {
        LogC.i("UpgradeVersionManager", " onUpdateStoreError : " + i, false);
    }

    public int getStatus() {
        LogC.i("UpgradeVersionManager", " getStatus : " + status, false);
        return status;
    }
}
