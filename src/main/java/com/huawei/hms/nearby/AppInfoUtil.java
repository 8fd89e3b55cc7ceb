/*
 * Gathers app identity values for Nearby requests from the package manager, the app's meta-data
 * and AGConnect configuration. The API key comes from NearbyApiContext first. If that is empty, it
 * falls back to the AGConnect config entry "client/api_key", which must exist or Preconditions
 * rejects it. The lookups that query the package manager log and return a fallback (1, an empty
 * string or -1) when they fail. getPackageName and the AGConnect read instead fail through
 * Preconditions on null.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.nearby.common.internal.Preconditions;

public final class AppInfoUtil {
    public static String getAgcRegion() {
        return AGConnectInstance.d().f().d().a();
    }

    public static String getApiKey2(Context context) {
        NearbyApiContext ctx = NearbyApiContext.getInstance();
        String rtnKey = ctx.getApiKey();
        // An empty or null key from the api context triggers the AGConnect lookup; a non-empty one
        // is returned as is.
        if (TextUtils.isEmpty(rtnKey)) {
            NearbyLogger.info("StatusUtil", "can't get api key from api context, try agc.");
            rtnKey = getAgcConfig(context, "client/api_key");
        }
        return rtnKey;
    }

    private static String getAgcConfig(Context context, String name) {
        String res = AGConnectServicesConfig.e(context).a(name);
        // A null value means the config entry is absent, so this fails here instead of handing
        // null to callers such as getApiKey2.
        Preconditions.checkNotNull(res, "Please check whether the agconnect-services.json file is added to your app project. This file can be downloaded from developer.huawei.com. If you continue receiving this error, please check whether the file needs update.");
        return res;
    }

    public static int getMinApiLevel(Context context) {
        String str = "StatusUtil";
        String message = "Get package info failed";
        // 1 is the level returned for a null context, an unknown package or a read error.
        int result = 1;

        try {
            if (context == null) {
                NearbyLogger.warn(str, "context is null");
                return result;
            }
            // The meta-data lookup below reads this key as an int. Bundle.getInt gives 0 when the
            // key is absent. A null metaData throws NullPointerException, which is caught below as
            // a RuntimeException, so the method returns 1.
            String key = "com.huawei.hms.min_api_level:nearby:nearby";
            // 128 requests the application meta-data
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            message = "Not Found PkgName, use default value.";
        } catch (RuntimeException e) {
        }

        // Reached only after an exception; the message is the default text for a RuntimeException
        // and the not-found text for a missing package.
        NearbyLogger.info(str, message);
        return result;
    }

    public static String getPackageName(Context context) {
        String pkgName = context.getPackageName();
        // Preconditions rejects a null name, so callers get either a non-null package name or an
        // exception.
        Preconditions.checkNotNull(pkgName, "can't get package name.");
        return pkgName;
    }

    public static String getVersionName(Context context) {
        String packageName = getPackageName(context);
        // Stays empty if the package manager does not know the package.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
            NearbyLogger.info("StatusUtil", "packageName: " + packageName + ", version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            NearbyLogger.info("StatusUtil", "Package name not found");
        }
        return version;
    }

    public static int getUid(Context context) {
        if(context == null) {
            // -1 marks an unknown uid, both for a null context and for a package the package
            // manager cannot find.
            return -1;
        }
        int uid;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            uid = appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            NearbyLogger.error("StatusUtil", "can't get package name");
            uid = -1;
        }
        return uid;
    }

}
