/*
 * Caches bitmaps in memory at two levels. An access-ordered LinkedHashMap keeps up to 16 strong
 * entries, and each entry it evicts moves into a map of soft references, which the garbage
 * collector may clear. putBitmap writes under the LRU map's lock.
 */
package com.huawei.petalpay;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache2 {
    public static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<>(8);
    public static final LinkedHashMap<String, Bitmap> lruCache
            = new LinkedHashMap<String, Bitmap>(8, 0.75F, true) {
        // entries evicted from the LRU map are kept as soft references
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            boolean removed = false;
            int currentSize = size();
            // Checked after each put: adding a 17th key moves the least recently accessed entry
            // into softCache and removes it from this map.
            if (currentSize > 16) {
                PetalPayLogger.logWithTag("MemoryCache", "size: " + size(), false);
                softCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
                removed = true;
            }
            return removed;
        }
    };

    public static void putBitmap(String key, Bitmap bitmap) {
        synchronized (lruCache) {
            lruCache.put(key, bitmap);
        }
    }
}
