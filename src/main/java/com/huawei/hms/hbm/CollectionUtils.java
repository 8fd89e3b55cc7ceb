package com.huawei.hms.hbm;

import java.util.Collection;

/**
 * Null-safe collection checks of the HBM kit.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
