package com.huawei.openalliance.ad.ppskit.utils;

import java.util.Map;

/**
 * Emptiness check for maps.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
