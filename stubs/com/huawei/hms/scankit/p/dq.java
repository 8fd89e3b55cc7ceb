/*
 * Stand-in for the scan kit's permission check (PackageManager.PERMISSION_GRANTED is 0).
 */
package com.huawei.hms.scankit.p;

import android.content.Context;

public final class dq {
    private dq() {
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
