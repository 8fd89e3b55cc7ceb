/*
 * Builds client identifiers from the Android package. The server URL joins the wallet server
 * address with the client query string. The app identifier is a prefix chosen by package name
 * followed by the version code. getVersionCode returns 0 when the context is null or the package
 * lookup fails, so the identifier then ends in 0.
 */
package com.huawei.pay.server.payapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.overseas.OverSeasManager;

public class NetUtil {
    public static final String LOG_TAG = "NetUtil";

    public static final String getServerUrl(Context context) {
        return OverSeasManager.getInstance(context).getServerAddress("WALLET") + AddressNameMgr.getClientQuery();
    }

    public static String getAppIdentifier(Context context) {
        if (context == null) {
            return "";
        }
        String pageName = "wallet";
        Context appContext = context.getApplicationContext();
        // Any package name other than the one compared here gets "pay"; a version code of 120 then
        // gives "pay120".
        if (!"com.huawei.wallet".equals(appContext.getPackageName())) {
            pageName = "pay";
        }
        return pageName + getVersionCode(appContext);
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context == null) {
            return 0;
        }
        try {
            // Flag 0 asks for no extra package data, since only versionCode is read.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.warn(LOG_TAG, "getVersionCode NameNotFoundException", false);
        } catch (RuntimeException e2) {
            LogC.warn(LOG_TAG, "getVersionCode RuntimeException", false);
        }
        return versionCode;
    }
}
