/*
 * Stand-in for the platform vendor's secure-utility library: reports a rooted device when a su
 * binary is present in the usual places.
 */
package com.huawei.secure.android.common.detect;

import java.io.File;

public final class RootDetect {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
        "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    private RootDetect() {
    }

    public static boolean h() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
