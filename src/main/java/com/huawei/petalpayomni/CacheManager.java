package com.huawei.petalpayomni;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The checkout's per-order caches of texts and lists, keyed by cache key. A cache key starts with
 * the elapsed-realtime stamp of its order ("stamp&random").
 */
public final class CacheManager {
    public static final Map<String, String> stringCache = new ConcurrentHashMap<>();

    public static final Map<String, List> listCache = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    /** Removes, through the iterator, the keys whose stamp is more than a day old. */
    public static void purgeExpired(Iterator<String> keys) {
        com.huawei.petalpay.CacheManager.purgeExpired(keys);
    }
}
