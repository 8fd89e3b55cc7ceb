/*
 * Returns a package's versionName from PackageManager, or "" when the context, manager or package
 * info is missing or the package is not installed.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.fwkcom.eventlog.Logger;

public class VersionUtils {
    private static final String TAG = "VersionUtils";

    public static String getVersionName(Context context, String pkgName) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.e(TAG, "getVersionName: packageManager is null");
            return "";
        }
        PackageInfo info = null;
        try {
            // A package that declares no versionName gives null here, so callers can still receive
            // null despite the "" fallbacks.
            info = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getVersionName: getPackageInfo " + e.getMessage());
            return "";
        }
        if (info == null) {
            Logger.e(TAG, "getVersionName: packageInfo is null");
            return "";
        }
        Logger.d(TAG, "versionName: " + info.versionName);
        return info.versionName;
    }
}
