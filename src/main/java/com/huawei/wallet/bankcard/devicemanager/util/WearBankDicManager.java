/*
 * Decides whether the installed app named by HEALTH_PACKAGE_NAME is new enough by comparing its
 * version code with a minimum read from the wear_bank_support_version dictionary.
 * queryToken20Support fetches that value asynchronously and passes it to onDicValueResult. That
 * method runs the comparison in isToken20Supported and hands the boolean to the caller's callback.
 * One instance is reached through getInstance.
 */
package com.huawei.wallet.bankcard.devicemanager.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class WearBankDicManager {
    public static final String TAG = "WearBankDicManager";
    public static final String DIC_NAME_WEAR_BANK_SUPPORT_VERSION = "wear_bank_support_version";
    public static final String DIC_ITEM_TOKEN20_SUPPORT_VERSION = "token20_support_version";
    public static final String HEALTH_PACKAGE_NAME = "com.huawei.health";

    public interface BankSupportCallback {
        void onResult(boolean z);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, normally on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static WearBankDicManager INSTANCE = new WearBankDicManager();

        public static WearBankDicManager getInstance() {
            return INSTANCE;
        }
    }

    private WearBankDicManager() {
    }

    public void queryToken20Support(final BankSupportCallback bankSupportCallback) {
        GetDicUtil.getDicDataWithCallback(DIC_NAME_WEAR_BANK_SUPPORT_VERSION, DIC_ITEM_TOKEN20_SUPPORT_VERSION, new GetDicUtil.QueryDicCallback() {
            @Override
            public final void onResult(String value) {
                WearBankDicManager.this.onDicValueResult(bankSupportCallback, value);
            }
        });
    }

    /**
     * A null callback drops the result without running the version check.
     */
    public final void onDicValueResult(BankSupportCallback bankSupportCallback, String value) {
        if (bankSupportCallback != null) {
            bankSupportCallback.onResult(isToken20Supported(value));
        }
    }

    /**
     * An empty value triggers a synchronous dictionary read. A missing or unparseable minimum
     * falls back to Long.MAX_VALUE, so the check then fails. For example, app version 1200 with
     * minimum "1100" gives true, and minimum "abc" gives false.
     */
    public boolean isToken20Supported(String minVersion) {
        long appVersionCode = PackageUtil.getVersionCode(BaseCommonContext.getContext(), HEALTH_PACKAGE_NAME);
        if (TextUtils.isEmpty(minVersion)) {
            minVersion = GetDicUtil.getDicData(DIC_NAME_WEAR_BANK_SUPPORT_VERSION, DIC_ITEM_TOKEN20_SUPPORT_VERSION);
        }
        long minVersionCode = StringUtil.parseLong(minVersion, Long.MAX_VALUE);
        LogC.info(TAG, "getToken20SupportBySp:appVersionCode = " + appVersionCode + " localMiniVersionCode = " + minVersionCode);
        return appVersionCode >= minVersionCode;
    }

    public static WearBankDicManager getInstance() {
        return SingletonHolder.getInstance();
    }
}
