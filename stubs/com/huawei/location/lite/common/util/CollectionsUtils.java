/*
 * Stand-in for the location library's collection checks; b() is the same emptiness check.
 */
package com.huawei.location.lite.common.util;

import java.util.Collection;

public final class CollectionsUtils {
    private CollectionsUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean b(Collection<?> collection) {
        return isEmpty(collection);
    }
}
