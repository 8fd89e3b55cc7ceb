/*
 * Stand-in for the nearby SDK's permission check; the same rule as AppPermissionChecker.
 */
package com.huawei.hms.nearby.common.internal;

import android.content.Context;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int check(Context context, int flag) {
        return AppPermissionChecker.checkPermission(context, flag);
    }
}
