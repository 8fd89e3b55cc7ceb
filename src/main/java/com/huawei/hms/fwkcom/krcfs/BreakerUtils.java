/*
 * Looks up this app's versionCode as a decimal string and caches it in a volatile static field,
 * using double-checked locking so that only one thread does the PackageManager lookup. Until a
 * lookup succeeds the method returns the empty string. Failed lookups are not cached, so a later
 * call with a usable context tries again.
 */
package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

public class BreakerUtils {
    private static final String TAG = "breaker_utils";
    /**
     * Empty means not yet resolved. It is volatile so a value written under the class lock is seen
     * by threads that read it outside the lock.
     */
    private static volatile String sHmsVersionCode = "";

    public static String getHmsVersionCode(Context context) {
        String pkgName;
        // With no context nothing can be looked up, so the cached value is returned, or "" if it
        // was never resolved.
        if (context == null) {
            return sHmsVersionCode;
        }
        if (TextUtils.isEmpty(sHmsVersionCode)) {
            synchronized (BreakerUtils.class) {
                // The second check under the lock stops two threads that both saw "" from each
                // doing the lookup.
                if (TextUtils.isEmpty(sHmsVersionCode)) {
                    pkgName = context.getPackageName();
                    if (TextUtils.isEmpty(pkgName)) {
                        Logger.e(TAG, "getHmsVersionCode: packageName is null or empty");
                        // Each early return leaves the field empty, so the next call retries the
                        // whole lookup.
                        return sHmsVersionCode;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        Logger.e(TAG, "getHmsVersionCode: packageManager is null");
                        return sHmsVersionCode;
                    }
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                    } catch (PackageManager.NameNotFoundException err) {
                        Logger.e(TAG, "getHmsVersionCode: getPackageInfo ", err);
                        return sHmsVersionCode;
                    }
                    if (packageInfo == null) {
                        Logger.e(TAG, "getHmsVersionCode: packageInfo is null");
                        return sHmsVersionCode;
                    }
                    // For example, versionCode 60000300 is stored as "60000300"; from then on
                    // callers skip the lock.
                    sHmsVersionCode = String.valueOf(packageInfo.versionCode);
                    return sHmsVersionCode;
                }
            }
        }
        pkgName = TAG;
        // Reached only when the value was already cached, either at the first check or because
        // another thread filled it before the lock was taken.
        Logger.d(pkgName, "getHmsVersionCode hmsVersionCode is " + sHmsVersionCode);
        return sHmsVersionCode;
    }
}
