package com.huawei.qrcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's own package facts.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** The host app's version code; 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
