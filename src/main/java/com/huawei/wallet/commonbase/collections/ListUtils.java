/*
 * Static helpers over lists. filter keeps the items a ListUtilsHook accepts, join writes items
 * with a separator and a closing suffix, and the emptiness checks treat null as empty.
 */
package com.huawei.wallet.commonbase.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils
{
    public static final String TAG = "ListUtils";
    
    /**
     * Input order is kept. A null list or hook throws NullPointerException. The result is trimmed
     * to the number of items kept.
     */
    public static <T> List<T> filter(final List<T> list, final ListUtilsHook<T> hook) {
        final ArrayList<T> result = new ArrayList<T>();
        for (final T item : list) {
            if (hook.match(item)) {
                result.add(item);
            }
        }
        result.trimToSize();
        return result;
    }
    
    public static boolean isEmpty(final List list) {
        return list == null || list.isEmpty();
    }
    
    /**
     * With separator ", " and suffix ".", [a, b, c] gives "a, b, c.". An empty list gives "" with
     * no suffix. Null items are printed as null.
     */
    public static <T> String join(final String separator, final List<T> list, final String suffix) {
        final StringBuffer sb = new StringBuffer();
        int index = 0;
        for (final T obj : list) {
            if (index++ < list.size() - 1) {
                sb.append(obj).append(separator);
            }
            else {
                sb.append(obj).append(suffix);
            }
        }
        return sb.toString();
    }

    public static boolean b(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !b(collection);
    }
}
