/*
 * Returns true only for a non-null map holding at least one entry.
 */
package com.huawei.petalpay;

import java.util.Map;

public final class MapUtils {

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
