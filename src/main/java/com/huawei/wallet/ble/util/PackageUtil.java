/*
 * Looks up installed packages through PackageManager. getVersion returns a package's versionName,
 * falling back to a caller-supplied default on a null context, an empty name, a lookup failure or
 * a missing PackageInfo. The installed checks build on it by passing a null default, so any
 * failure reads as "not installed".
 */
package com.huawei.wallet.ble.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class PackageUtil {
    public static final String LOG_TAG = "PackageUtil";
    public static final int PACKAGE_FLAGS = 0;
    public static final String HEALTH_PACKAGE = "com.huawei." + "health";
    public static final String WALLET_PACKAGE = "com.huawei." + "wallet";

    // Returns the installed version name of the package, or defaultVersion when it cannot be read.
    public static String getVersion(Context context, String packageName, String defaultVersion) {
        if (context == null) {
            Log.e(LOG_TAG, "getVersion context is null.");
            return defaultVersion;
        } else if (TextUtils.isEmpty(packageName)) {
            Log.e(LOG_TAG, "getVersion packageName is null.");
            return defaultVersion;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // Flags 0 requests only the basic PackageInfo, which is enough for
                    // versionName.
                    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                    if (pi != null) {
                        return pi.versionName;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed lands here and falls through to the default.
                Log.i(LOG_TAG, "getVersion fail NameNotFoundException ");
            } catch (RuntimeException e2) {
                Log.i(LOG_TAG, "getVersion fail RuntimeException ");
            }
            return defaultVersion;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // With a null default, an empty or null result means the lookup failed; an installed
        // package whose versionName is null or empty is also reported as not installed.
        return !TextUtils.isEmpty(getVersion(context, packageName, null));
    }

    public static boolean isHealthInstalled(Context context) {
        return isPackageInstalled(context, HEALTH_PACKAGE);
    }

    public static boolean isWalletInstalled(Context context) {
        return isPackageInstalled(context, WALLET_PACKAGE);
    }
}
