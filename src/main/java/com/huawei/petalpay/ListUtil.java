package com.huawei.petalpay;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * list util
 */
public final class ListUtil {
    /**
     * Checks whether a collection is null or empty.
     *
     * @param list collection to check
     * @return true if the collection is null or empty
     */
    public static boolean isNullOrEmpty(@Nullable Collection<?> list) {
        // Null and empty both count as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    /**
     * Checks whether a collection has elements.
     *
     * @param list collection to check
     * @return true if the collection is not null and not empty
     */
    public static boolean isNotEmpty(@Nullable Collection<?> list) {
        // Exact negation of isNullOrEmpty.
        return list != null && !list.isEmpty();
    }
}
