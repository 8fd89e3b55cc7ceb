/*
 * Keeps a small in-memory map from package name to its list of PermissionEntity objects, shared
 * through one lazily created instance. putPermissions stores lists and getPermissions reads them.
 * Both go through getCache, which builds a new empty cache whenever the soft reference has been
 * cleared, so a read can miss even after a put. Errors are logged by class name and swallowed.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.util.LruCache;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.inter.data.PermissionEntity;

import java.lang.ref.SoftReference;
import java.util.List;

public class PermissionCache {

    private static final String TAG = "cu";

    private static final int CACHE_SIZE = 5;

    private static PermissionCache instance;

    private static final byte[] LOCK = new byte[0];

    /**
     * Held softly so the garbage collector may drop the whole cache under memory pressure;
     * LruCache counts each entry as one, so at most five packages are kept, least recently used
     * evicted first.
     */
    private SoftReference<LruCache<String, List<PermissionEntity>>> cacheRef;

    public static PermissionCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PermissionCache();
            }
            return instance;
        }
    }

    /**
     * Returns null both on a miss and when the lookup throws.
     */
    public List<PermissionEntity> getPermissions(String packageName) {
        List<PermissionEntity> permissions = null;
        try {
            permissions = getCache().get(packageName);
        } catch (Throwable t) {
            AdLogger.warn(TAG, "get cache encounter: " + t.getClass().getSimpleName());
        }
        return permissions;
    }

    public void putPermissions(String packageName, List<PermissionEntity> permissions) {
        try {
            getCache().put(packageName, permissions);
        } catch (Throwable t) {
            AdLogger.warn(TAG, "put cache encounter: " + t.getClass().getSimpleName());
        }
    }

    private LruCache<String, List<PermissionEntity>> getCache() {
        LruCache<String, List<PermissionEntity>> cache;
        if (cacheRef != null) {
            cache = cacheRef.get();
        } else {
            cache = null;
        }
        if (cache == null) {
            cache = new LruCache<>(CACHE_SIZE);
            cacheRef = new SoftReference<>(cache);
        }
        return cache;
    }
}
