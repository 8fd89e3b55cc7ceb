package com.torderix.sdk.qrcode.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The host app's identity, for the SDK's log and requests. */
public final class DeviceInfoUtil2 {
    private DeviceInfoUtil2() {
    }

    /** The log tag: the host app's package name. */
    public static String getLogTag(Context context) {
        return context.getPackageName();
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
