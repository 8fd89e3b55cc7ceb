// Stand-in for the mobile-services SDK's network acceleration (WLAC) string check.
package com.huawei.hms.framework.wlac.util;

public final class WLACUtil {
    private WLACUtil() {
    }

    public static boolean checkNull(String s) {
        return s == null || s.trim().isEmpty();
    }
}
