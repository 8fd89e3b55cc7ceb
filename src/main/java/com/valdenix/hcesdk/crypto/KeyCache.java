/*
 * Holds DesKey objects in memory by label in a Guava LoadingCache with at most 20 entries, each
 * expiring 300 seconds after it was written. putKey stores or replaces an entry, and getKey
 * returns the entry or null. The loader never produces a value, so a miss loads nothing.
 */
package com.valdenix.hcesdk.crypto;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.valdenix.hcesdk.util.Logger2;

import java.security.Key;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class KeyCache {
    public static LoadingCache<String, DesKey> cache = CacheBuilder.newBuilder()
            .maximumSize(20L)
            .expireAfterWrite(300L, TimeUnit.SECONDS)
            .removalListener(new RemovalListener<String, DesKey>() {
                @Override
                public void onRemoval(RemovalNotification<String, DesKey> removalNotification) {
                    // Only expiry triggers the zero fill; entries removed by size eviction,
                    // replacement or invalidate are left as they are. The fill acts on the array
                    // returned by getEncoded.
                    if (removalNotification.getCause().equals(RemovalCause.EXPIRED)) {
                        DesKey keyO = removalNotification.getValue();
                        Key k = keyO.key;
                        if (k != null) {
                            byte[] key = k.getEncoded();
                            Arrays.fill(key, (byte) 0);
                        }
                    }
                }
            })
            .build(new CacheLoader() {
                @Override
                public Object load(Object key) throws Exception {
                    String keyS = (String) key;
                    // Guava's get throws when a loader returns null, and getKey's catch turns that
                    // into a null result.
                    return null;
                }
            });

    /**
     * Logs the label only, never the key.
     */
    public static void putKey(String fullTokenID, DesKey key) {
        Logger2.log("", "putKey = " + fullTokenID);
        cache.put(fullTokenID, key);
    }

    public static DesKey getKey(String fullTokenID) {
        DesKey ret = null;
        try {
            ret = cache.get(fullTokenID);
        } catch (Exception e) {
            // missing keys are returned as null
        }
        return ret;
    }
}
