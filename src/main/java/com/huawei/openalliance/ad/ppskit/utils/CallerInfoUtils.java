package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the app an event comes from, for event reports.
 */
public final class CallerInfoUtils {
    private CallerInfoUtils() {
    }

    /**
     * The context's package name and version as JSON ({@code pkgName}, {@code versionName},
     * {@code versionCode}); null without a context.
     */
    public static String getCallerInfo(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            String pkgName = context.getPackageName();
            info.put("pkgName", pkgName);
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            info.put("versionName", pkgInfo.versionName);
            info.put("versionCode", pkgInfo.getLongVersionCode());
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // The package name alone is still useful.
        }
        return info.toString();
    }
}
