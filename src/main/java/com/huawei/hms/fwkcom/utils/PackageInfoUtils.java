/*
 * Tells whether the HMS Core package has never been updated since it was installed, by comparing
 * the install and update timestamps from the Android PackageManager.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

public class PackageInfoUtils {
    private static final String TAG = "PackageInfoUtils";

    private PackageInfoUtils() {
    }

    /**
     * Looks the package up with flags 0 through the core base context, not the caller's context. A
     * missing package or any RuntimeException yields null.
     */
    private static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        Context context = CoreApplication.getCoreBaseContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.e(TAG, "get package info error" + e.getMessage());
            return packageInfo;
        }
    }

    /**
     * Equal timestamps mean no update since installation. For example, install and last-update
     * times both 1000 give true, while a later update at 2000 gives false. Missing package info
     * returns false.
     */
    public static boolean isFirstInstall(Context context) {
        PackageInfo packageInfo = getPackageInfo(HmsCoreApkInfoUtils.getPackageName(context));
        if (packageInfo == null) {
            Logger.w(TAG, "Package info is null");
            return false;
        }
        long firstInstallTime = packageInfo.firstInstallTime;
        long lastUpdateTime = packageInfo.lastUpdateTime;
        Logger.i(TAG, "firstInstallTime:" + firstInstallTime + " lastUpdateTime:" + lastUpdateTime);
        return firstInstallTime == lastUpdateTime;
    }
}
