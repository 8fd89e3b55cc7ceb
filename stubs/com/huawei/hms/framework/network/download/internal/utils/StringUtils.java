// Stand-in for the mobile-services SDK's download string helper.
package com.huawei.hms.framework.network.download.internal.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
