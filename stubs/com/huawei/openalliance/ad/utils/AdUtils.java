/*
 * Stand-in for the ad SDK's general helper.
 */
package com.huawei.openalliance.ad.utils;

import java.util.List;

public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
