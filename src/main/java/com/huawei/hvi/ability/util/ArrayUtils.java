package com.huawei.hvi.ability.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and conversions for arrays, collections and maps.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * Joins the items with the separator; null or empty gives "".
     */
    public static String listToString(List<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            if (!first) {
                builder.append(separator);
            }
            first = false;
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * The elements (a map's values) that are of the given type, in iteration order.
     */
    public static <T> List<T> objToList(Object obj, Class<T> type) {
        Collection<?> items = obj instanceof Map ? ((Map<?, ?>) obj).values()
            : obj instanceof Collection ? (Collection<?>) obj : null;
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (type.isInstance(item)) {
                    result.add(type.cast(item));
                }
            }
        }
        return result;
    }
}
