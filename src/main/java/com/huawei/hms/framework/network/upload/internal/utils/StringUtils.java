package com.huawei.hms.framework.network.upload.internal.utils;

/**
 * String checks of the upload module.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
