/*
 * Keeps two process-wide concurrent maps in static fields, and a single instance built lazily
 * through the nested holder class.
 */
package com.huawei.petalpay;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存容器
 */
public final class CacheHolder {
    public static final ConcurrentHashMap cacheMap = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap requestMap = new ConcurrentHashMap<>();

    public static final class SingletonHolder {
        public static final CacheHolder INSTANCE = new CacheHolder();
    }
}
