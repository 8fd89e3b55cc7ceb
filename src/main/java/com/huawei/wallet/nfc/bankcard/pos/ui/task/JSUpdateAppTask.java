/*
 * Lets the web page ask the wallet to check for its own client update through the update SDK.
 * doTask first points the SDK at the signed-in account's service country and then starts the check
 * with an anonymous callback, and the SDK reports back only through that callback. Most callback
 * paths only write a log line. The page hears back only when onUpdateInfo sees status 7: it then
 * receives a success with status "1", and after that the update dialog is shown. nextStep has no
 * work, since everything happens inside doTask.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

import org.json.JSONException;

public class JSUpdateAppTask extends JSBaseTask {
    public static final String LOG_TAG = "JSUpdateAppTask";

    public JSUpdateAppTask(MobilePosJsCallBack callback, String eventName, Activity activity) {
        super(callback, eventName, activity);
    }

    @Override
    public void doTask(String param) {
        LogC.info(LOG_TAG, "doTask");
        String serviceCountryCodeCurrent = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        // The zone is set only when the country code is non-blank (the second argument to
        // isEmpty); otherwise the SDK keeps whatever zone it already had.
        if (!StringUtil.isEmpty(serviceCountryCodeCurrent, true)) {
            UpdateSdkAPI.setServiceZone(serviceCountryCodeCurrent);
        }
        UpdateSdkAPI.checkClientOTAUpdate(this.context, new CheckUpdateCallBack() {
            @Override
            public void onMarketInstallInfo(Intent intent) {
                if (intent == null) {
                    LogC.infoWithFlag(JSUpdateAppTask.LOG_TAG, "UpgradeManager onMarketInstallInfo intent == null", false);
                    return;
                }
                String tag = JSUpdateAppTask.LOG_TAG;
                // Each missing extra is logged as -99, the default passed to getIntExtra, so a -99
                // in this line means the SDK did not supply that field.
                StringBuilder append = new StringBuilder("UpgradeManager onMarketInstallInfo downloadCode: ").append(SecureCommonUtil.getIntExtra(intent, "dialogstatus", -99)).append(" installState: ").append(SecureCommonUtil.getIntExtra(intent, "installState", -99)).append(" installType: ");
                String installTypeKey = "installType";
                LogC.infoWithFlag(tag, append.append(SecureCommonUtil.getIntExtra(intent, installTypeKey, -99)).toString(), false);
            }

            @Override
            public void onMarketStoreError(int i) {
                LogC.errorWithFlagRaw(JSUpdateAppTask.LOG_TAG, "UpgradeManager onMarketStoreError responseCode: " + i, false);
            }

            @Override
            public void onUpdateStoreError(int i) {
                LogC.errorWithFlagRaw(JSUpdateAppTask.LOG_TAG, "UpgradeManager onUpdateStoreError responseCode: " + i, false);
            }

            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent == null) {
                    LogC.infoWithFlag(JSUpdateAppTask.LOG_TAG, "onUpdateInfo intent == null", false);
                    return;
                }
                int e = SecureCommonUtil.getIntExtra(intent, "status", -99);
                LogC.info(JSUpdateAppTask.LOG_TAG, "onUpdateInfo status: " + e + "rtnCode: " + SecureCommonUtil.getIntExtra(intent, "failcause", -99));
                // Any other status, including a missing one logged as -99, ends here without a
                // call back to the page, so the page gets no reply at all.
                if (e == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    // The page is notified before the dialog is shown, and with an empty reserved
                    // string rather than this.reserved.
                    JSUpdateAppTask.this.callBack.notifySuccess(JSUpdateAppTask.this.eventName, bundle, "");
                    Serializable serializableExtra = intent.getSerializableExtra("updatesdk_update_info");
                    // The dialog is skipped when the extra is absent or of another type, but the
                    // success above has already been sent by then.
                    if (serializableExtra instanceof ApkUpgradeInfo) {
                        UpdateSdkAPI.showUpdateDialog(JSUpdateAppTask.this.context, (ApkUpgradeInfo) serializableExtra, false);
                    }
                }
            }
        }, false, 0, false);
    }

    @Override
    public void nextStep() throws JSONException {
    }
}
