package com.huawei.hms.mlsdk.dynamic;

import java.util.Collection;

/**
 * Null-safe collection checks of the ML kit.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
