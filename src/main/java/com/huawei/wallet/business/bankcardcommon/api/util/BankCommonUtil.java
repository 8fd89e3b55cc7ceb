/*
 * Builds server URLs from the overseas server address for a module plus a clientVersion query
 * parameter; getBankCardUrl, for instance, gives the BANKCARD address followed by
 * "?clientVersion=" and the app's version code. Both lookups use the application context from
 * BaseCommonContext.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.content.Context;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;

public final class BankCommonUtil {
    private BankCommonUtil() {
    }

    public static String getBankCardUrl() {
        return buildUrl("BANKCARD");
    }

    public static String buildUrl(String module) {
        return OverSeasManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .getServerUrl(module) + "?clientVersion=" + PackageUtil.getVersionCode(getAppContext());
    }

    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }
}
