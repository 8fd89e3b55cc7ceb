/*
 * Keeps two shared, raw-typed concurrent maps as static fields; neither accepts null keys or
 * values.
 */
package com.huawei.petalpay;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {
    public static final ConcurrentHashMap sessionMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap responseMap = new ConcurrentHashMap<>();
}
