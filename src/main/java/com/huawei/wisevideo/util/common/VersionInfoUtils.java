package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The version facts sent with the player sdk config query: the loaded player core's version,
 * this app's version name, the OS release and the device model.
 */
public final class VersionInfoUtils {
    private VersionInfoUtils() {
    }

    public static Map<String, String> getVersionInfoMap(Context context, int dmpVersion) {
        Map<String, String> versionInfo = new HashMap<>();
        versionInfo.put("dmpVersion", String.valueOf(dmpVersion));
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        versionInfo.put("appVersion", appVersion == null ? "" : appVersion);
        versionInfo.put("osVersion", Build.VERSION.RELEASE);
        versionInfo.put("deviceModel", Build.MODEL);
        return versionInfo;
    }
}
