// Stand-in for the dynamic-feature InstallCompat: on a plain device no feature splits are installed
// into the app, so there is nothing to load; an HFF install is refused (-1).
package com.huawei.android.feature.compat;

import android.content.Context;

import java.util.Map;

public final class InstallCompat {
    private static final int ERROR_NOT_SUPPORTED = -1;

    private InstallCompat() {
    }

    public static void install(Context context) {
    }

    public static void installNotOverride(Context context) {
    }

    public static int installHFF(Context context, String packageName, Map<String, Integer> modules) {
        return ERROR_NOT_SUPPORTED;
    }
}
