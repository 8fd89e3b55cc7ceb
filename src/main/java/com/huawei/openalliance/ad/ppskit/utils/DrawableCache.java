/*
 * Process-wide, size-bounded LRU cache of drawables keyed by URL, holding each drawable through a
 * weak reference so the garbage collector can still reclaim it. The single instance is created
 * lazily under a lock. Entries are weighed by their pixel bytes, removing an entry recycles its
 * drawable, and a failed insert rebuilds an empty cache.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.CacheableDrawable;

import java.lang.ref.WeakReference;

public class DrawableCache {

    private static final int MAX_CACHE_SIZE = 30 * 1024 * 1024;

    private static final String TAG = "bn";

    private static DrawableCache instance;

    private static final byte[] LOCK = new byte[0];

    private DrawableCache() {
        initCache();
    }

    private void initCache() {
        // The budget is a quarter of the heap limit, capped at 30 MiB. A 64 MiB limit gives 16
        // MiB, while a 256 MiB limit gives 64 MiB, which is capped to 30 MiB. If the cast value is
        // not positive, the 30 MiB default is kept.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = MAX_CACHE_SIZE;
        if (maxMemory > 0) {
            maxSize = maxMemory / 4;
        }
        maxSize = Math.min(MAX_CACHE_SIZE, maxSize);
        cache = new LruCache<String, WeakReference<Drawable>>(maxSize) {
            @Override
            protected int sizeOf(String key, WeakReference<Drawable> weakRef) {
                if (weakRef != null) {
                    Drawable drawable = weakRef.get();
                    if (drawable != null) {
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap != null) {
                                return bitmap.getByteCount();
                            }
                        } else if (drawable instanceof CacheableDrawable) {
                            return ((CacheableDrawable) drawable).getSize();
                        }
                    }
                }
                return 1;
            }
        };
    }

    /**
     * initCache replaces this map wholesale, discarding every entry in the old map.
     */
    LruCache<String, WeakReference<Drawable>> cache;

    public Drawable getDrawable(String url) {
        try {
            WeakReference<Drawable> ref = cache.get(url);
            if (ref != null) {
                // This can return null even when the key is found, once the weak reference has
                // been cleared.
                return ref.get();
            }
        } catch (Throwable th) {
            AdLogger.warn(TAG, "get cache encounter: " + th.getClass().getSimpleName());
        }
        return null;
    }

    public static DrawableCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DrawableCache();
            }
            return instance;
        }
    }

    public void removeDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Removal recycles the drawable's pixel data, so callers must not draw a drawable
            // after removing it.
            WeakReference<Drawable> ref = cache.remove(url);
            if (ref != null) {
                Drawable drawable = ref.get();
                if (drawable != null) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } else if (drawable instanceof CacheableDrawable) {
                        ((CacheableDrawable) drawable).recycle();
                    }
                }
            }
        } catch (Throwable th) {
            AdLogger.warn(TAG, "get cache encounter: " + th.getClass().getSimpleName());
        }
    }

    public void putDrawable(String url, Drawable drawable) {
        try {
            cache.put(url, new WeakReference<>(drawable));
        } catch (Throwable th) {
            AdLogger.warn(TAG, "put cache encounter: " + th.getClass().getSimpleName());
            // Starts over with an empty cache; the dropped entries are not recycled.
            initCache();
        }
    }

}
