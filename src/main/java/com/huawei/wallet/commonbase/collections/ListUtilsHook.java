/*
 * Predicate that filter asks whether to keep each item.
 */
package com.huawei.wallet.commonbase.collections;

public interface ListUtilsHook<T>
{
    boolean match(T item);
}
