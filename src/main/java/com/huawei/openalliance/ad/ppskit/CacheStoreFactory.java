package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the kit's disk caches by name ("normal", "ar", "insre", "tplate", ...), one store a
 * name.
 */
public final class CacheStoreFactory {
    private static final Map<String, CacheStore> STORES = new HashMap<>();

    private CacheStoreFactory() {
    }

    public static synchronized CacheStore getCacheStore(Context context, String name) {
        CacheStore store = STORES.get(name);
        if (store == null) {
            store = new CacheStore(name);
            STORES.put(name, store);
        }
        return store;
    }
}
