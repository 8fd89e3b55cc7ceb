/*
 * Holds a thread-safe key-value map; DataDicResponseCallback stores the last dictionary query time
 * in it.
 */
package com.huawei.petalpay;

import java.util.concurrent.ConcurrentHashMap;

public final class SharedCache {
    /**
     * 缓存KV键值对
     */
    public ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
