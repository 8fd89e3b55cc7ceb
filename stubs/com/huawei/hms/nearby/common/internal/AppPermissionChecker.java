/*
 * Stand-in for the nearby SDK's runtime permission check: Bluetooth scanning needs the fine
 * location permission. 0 when granted, NO_PERMISSION otherwise.
 */
package com.huawei.hms.nearby.common.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AppPermissionChecker {
    /** A permission the nearby feature needs is not granted. */
    public static final int NO_PERMISSION = 8002;

    private AppPermissionChecker() {
    }

    public static int checkPermission(Context context, int flag) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ? 0 : NO_PERMISSION;
    }
}
