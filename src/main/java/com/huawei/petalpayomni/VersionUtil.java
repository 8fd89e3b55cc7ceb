package com.huawei.petalpayomni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the app that hosts the checkout, as sent to the server.
 */
public final class VersionUtil {
    private static final String TAG = "VersionUtil";

    private VersionUtil() {
    }

    /** The host app's version name, or "" when it cannot be read. */
    public static String getClientVersion(Context context) {
        if (context == null) {
            AnalyticsHelper.log(TAG, "getClientVersion, but context is null", false);
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsHelper.log(TAG, "getClientVersion, but package is not found", false);
            return "";
        }
    }
}
