package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

/**
 * Shows an app's permissions when the ad names no permission page. The ad service that would
 * list them is not rebuilt, so no list is known and nothing is shown.
 */
public final class AppPermissionHelper {
    private static final String TAG = "AppPermissionHelper";

    private AppPermissionHelper() {
    }

    public static void showPermissions(Context context, AppInfo appInfo) {
        AdLogger.info(TAG, "no permission list for %s", appInfo == null ? null : appInfo.getPackageName());
    }
}
