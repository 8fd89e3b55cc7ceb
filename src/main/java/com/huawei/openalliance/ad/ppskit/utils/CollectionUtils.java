package com.huawei.openalliance.ad.ppskit.utils;

import java.util.Collection;

/**
 * Emptiness checks for collections and arrays.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
