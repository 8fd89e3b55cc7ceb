/*
 * Wraps one shared BitmapCache with a 128 MiB byte budget and decodes bitmaps from file paths into
 * it through BpDecodeUtil. A key is the path, or "path|width|height" when a size type registered
 * with putImageSize maps to a width and height that both differ from the default 984x608. The
 * decode, lookup and release variants all repeat that rule, so inserts, lookups and releases meet
 * on one key. Lookups try the cache first and decode only on a miss or a recycled entry. Removing
 * or evicting an entry recycles its bitmap, so views must stop using a bitmap before it is
 * released.
 */
package com.huawei.wallet.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapLruCacheForLocal {

    /**
     * Byte budget for the cache, since BitmapCache.sizeOf counts bytes: 134217728 = 128 * 1024 *
     * 1024.
     */
    public static final int MAX_CACHE_SIZE = 134217728;
    /**
     * Default decode size; a size type matching it in either dimension falls back to this default
     * pair and to the plain path key.
     */
    public static final int DEFAULT_WIDTH = 984;

    public static final int DEFAULT_HEIGHT = 608;
    public static final String TAG = "BitmapLruCacheForLocal";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    public static volatile BitmapLruCacheForLocal instance;
    /**
     * Static lock taken by getInstance, addCacheBitmap and clearAll; the lookup and release
     * methods don't take it.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();
    public final BitmapCache bitmapCache;
    // image size type -> "|width|height"
    public HashMap<String, String> imageSizeMap;

    public BitmapLruCacheForLocal() {
        HashMap<String, String> hashMap = new HashMap<>();
        this.imageSizeMap = hashMap;
        this.bitmapCache = new BitmapCache(MAX_CACHE_SIZE);
    }

    /**
     * The first null check skips the lock on later calls; the second, under LOCK, stops two
     * threads that both saw null from each building an instance.
     */
    @Deprecated
    public static BitmapLruCacheForLocal getInstance() {
        if (instance == null) {
            LOCK.lock();
            try {
                if (instance == null) {
                    instance = new BitmapLruCacheForLocal();
                }
            } finally {
                LOCK.unlock();
            }
        }
        return instance;
    }

    /**
     * Ignores an empty key and a null or recycled bitmap. An IllegalStateException from LruCache
     * about inconsistent sizes is only logged, and the finally block releases LOCK on every path,
     * including the early return.
     */
    @Deprecated
    public void addCacheBitmap(Bitmap bitmap, String key) {
        LOCK.lock();
        try {
            if (TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // An existing entry that is not recycled is kept. The new bitmap is not stored, and
            // the caller still owns it.
            Bitmap cached = bitmapCache.get(key);
            if (cached == null || cached.isRecycled()) {
                bitmapCache.put(key, bitmap);
            }
            LogC.debug(TAG, "addCacheBitmap." + key, false);
        } catch (IllegalStateException e) {
            LogC.infoWithFlag(TAG,
                    "addCacheBitmap IllegalStateException sizeOf() is reporting inconsistent results!",
                    false);
        } finally {
            LOCK.unlock();
        }
    }

    @Deprecated
    public void clearCache() {
        bitmapCache.clearCache();
    }

    /**
     * Decodes at 984x608 and offers the result under the plain path without checking the cache
     * first, so each call decodes again.
     */
    @Deprecated
    public Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BpDecodeUtil.decodeBitmap(path, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        addCacheBitmap(bitmap, path);
        return bitmap;
    }

    /**
     * With putImageSize("card", 500, 300), path "a.png" gives key "a.png|500|300" and a 500x300
     * decode; with 984x300 or an unknown type it gives key "a.png" and a 984x608 decode. The cache
     * is not consulted before decoding.
     */
    @Deprecated
    public Bitmap decodeBitmapFromSDCard(String path, String imageSizeType) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int height = DEFAULT_HEIGHT;
        int width = DEFAULT_WIDTH;
        Point point;
        String key;
        if (!TextUtils.isEmpty(imageSizeType) && !TextUtils.isEmpty(getImageSizeValue(imageSizeType))
                && (point = getImageSize(imageSizeType)) != null && point.x != DEFAULT_WIDTH
                && point.y != DEFAULT_HEIGHT) {
            key = path + "|" + point.x + "|" + point.y;
            width = point.x;
            height = point.y;
        } else {
            key = path;
        }
        Bitmap bitmap = BpDecodeUtil.decodeBitmap(path, width, height);
        LogC.debug(TAG, "decodeBitmapFromSDCard." + key + " imageSizeType:" + imageSizeType, false);
        addCacheBitmap(bitmap, key);
        return bitmap;
    }

    @Deprecated
    public Bitmap getDefaultBitmap(String path) {
        return getCommonBitmap(path, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    @Deprecated
    public Bitmap getBitmapByImageType(String path, String imageSizeType) {
        return getCommonBitmap(path, imageSizeType);
    }

    /**
     * A recycled entry reads as a miss, because recycleDrawable and recycleBackground can recycle
     * a bitmap that is still cached.
     */
    @Deprecated
    public Bitmap getBitmapFromCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap bitmap = bitmapCache.getBitmap(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    @Deprecated
    public Bitmap getBitmapFromCache(String key, String imageSizeType) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Point point;
        if (!TextUtils.isEmpty(imageSizeType) && !TextUtils.isEmpty(getImageSizeValue(imageSizeType))
                && (point = getImageSize(imageSizeType)) != null && point.x != DEFAULT_WIDTH
                && point.y != DEFAULT_HEIGHT) {
            // Same suffix rule as the decode methods, so this yields the same "path|w|h" key they
            // build.
            key = key + "|" + point.x + "|" + point.y;
        }
        Bitmap bitmap = bitmapCache.getBitmap(key);
        LogC.debug(TAG, "getBitmapFromCache." + key + "  type:" + imageSizeType, false);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    /**
     * Returns null when the type is unknown, has fewer than three parts, or holds a value that is
     * not a number.
     */
    @Deprecated
    public Point getImageSize(String imageSizeType) {
        Point point = null;
        if (!TextUtils.isEmpty(imageSizeType) && !TextUtils.isEmpty(getImageSizeValue(imageSizeType))) {
            String widthAndHeight = getImageSizeValue(imageSizeType);
            // stored as "|width|height", so index 0 is empty
            String[] parts = widthAndHeight.split("\\|");
            try {
                if (parts.length > 2) {
                    int width = Integer.parseInt(parts[1]);
                    int height = Integer.parseInt(parts[2]);
                    point = new Point();
                    point.x = width;
                    point.y = height;
                }
            } catch (NumberFormatException e) {
                LogC.debug(TAG, "getBitmapPathFromImageSize error  widthAndHeight : " + widthAndHeight, false);
            }
        }
        return point;
    }

    /**
     * Adds the suffix only when both sizes differ from the default: (500, 300) on "a.png" gives
     * "a.png|500|300", while (984, 300) gives "a.png". On a miss or recycled entry it decodes at
     * the requested size and offers that to the cache.
     */
    @Deprecated
    public Bitmap getCommonBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key;
        if (DEFAULT_WIDTH != width && DEFAULT_HEIGHT != height) {
            key = path + "|" + width + "|" + height;
        } else {
            key = path;
        }
        LogC.debug(TAG, "getCommonBitmap." + key + " width:" + width, false);
        Bitmap bitmap = bitmapCache.getBitmap(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BpDecodeUtil.decodeBitmap(path, width, height);
            addCacheBitmap(bitmap, key);
        }
        return bitmap;
    }

    /**
     * Size comes from the registered type as in decodeBitmapFromSDCard; height is set in both
     * branches, so the default pair is used whenever the type doesn't qualify.
     */
    @Deprecated
    public Bitmap getCommonBitmap(String path, String imageSizeType) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int width = DEFAULT_WIDTH;
        int height;
        Point point;
        String key;
        if (!TextUtils.isEmpty(imageSizeType) && !TextUtils.isEmpty(getImageSizeValue(imageSizeType))
                && (point = getImageSize(imageSizeType)) != null && point.x != DEFAULT_WIDTH
                && point.y != DEFAULT_HEIGHT) {
            key = path + "|" + point.x + "|" + point.y;
            width = point.x;
            height = point.y;
        } else {
            height = DEFAULT_HEIGHT;
            key = path;
        }
        LogC.debug(TAG, "getCommonBitmap." + key + " type:" + imageSizeType, false);
        Bitmap bitmap = bitmapCache.getBitmap(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BpDecodeUtil.decodeBitmap(path, width, height);
            addCacheBitmap(bitmap, key);
        }
        return bitmap;
    }

    @Deprecated
    public String getImageSizeValue(String imageSizeType) {
        return imageSizeMap.get(imageSizeType);
    }

    /**
     * Stores "|width|height", e.g. 500x300 as "|500|300", the form getImageSize parses; returns
     * the type's previous value or null.
     */
    @Deprecated
    public String putImageSize(String imageSizeType, int width, int height) {
        return imageSizeMap.put(imageSizeType, "|" + width + "|" + height);
    }

    @Deprecated
    public void recycleDrawable(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        // A recycled bitmap left in the cache is later read as a miss.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        if (bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
        }
    }

    /**
     * The background is detached before its bitmap is recycled, so the view never draws a recycled
     * bitmap; a background that is not a BitmapDrawable is only detached.
     */
    @Deprecated
    public void recycleBackground(View view) {
        Drawable background = view.getBackground();
        view.setBackground(null);
        if (!(background instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
        if (bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
        }
    }

    /**
     * Removal recycles the bitmap through BitmapCache.entryRemoved, so whatever still shows it
     * must drop it first. The key must be the full key, including any size suffix.
     */
    @Deprecated
    public void releaseBitmap(String key) {
        if (!TextUtils.isEmpty(key)) {
            bitmapCache.remove(key);
            LogC.debug(TAG, "releaseBitmap. " + key, false);
        }
    }

    @Deprecated
    public void releaseBitmaps(HashSet<String> keys) {
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    bitmapCache.remove(key);
                    LogC.debug(TAG, "releaseBitmap. " + key, false);
                }
            }
        }
    }

    /**
     * Each key is a plain path here; the same suffix rule as the decode methods is applied before
     * removing it.
     */
    @Deprecated
    public void releaseBitmaps(HashSet<String> keys, String imageSizeType) {
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    if (!TextUtils.isEmpty(imageSizeType) && !TextUtils.isEmpty(getImageSizeValue(imageSizeType))) {
                        Point point = getImageSize(imageSizeType);
                        if (point != null) {
                            int x = point.x;
                            if (x != DEFAULT_WIDTH) {
                                int y = point.y;
                                if (y != DEFAULT_HEIGHT) {
                                    key = key + "|" + x + "|" + y;
                                }
                            }
                        }
                    }
                    bitmapCache.remove(key);
                    LogC.debug(TAG, "releaseBitmap. " + key, false);
                }
            }
        }
    }

    /**
     * Holds LOCK so clearing can't interleave with addCacheBitmap; clearCache alone does not lock.
     */
    @Deprecated
    public void clearAll() {
        LOCK.lock();
        try {
            clearCache();
        } finally {
            LOCK.unlock();
        }
    }

    // Other names under which callers load, cache and release bitmaps.
    public Bitmap getBitmap(String path) { return getDefaultBitmap(path); }
    public Bitmap loadBitmap(String path) { return getDefaultBitmap(path); }
    public Bitmap decodeBitmapFromSDCard(String path) { return decodeBitmap(path); }
    public Bitmap getBitmapFromCacheWithType(String key, String imageSizeType) { return getBitmapFromCache(key, imageSizeType); }
    public void addBitmapToCache(Bitmap bitmap, String key) { addCacheBitmap(bitmap, key); }
    public void removeBitmaps(HashSet<String> keys) { releaseBitmaps(keys); }
    public void releaseBitmapList(HashSet<String> keys) { releaseBitmaps(keys); }
    public void releaseBitmapList(HashSet<String> keys, String imageSizeType) { releaseBitmaps(keys, imageSizeType); }
    /**
     * Returns the raw "|width|height" string, not a parsed size.
     */
    public String getWidthAndHeightFormBitmapType(String imageSizeType) { return getImageSizeValue(imageSizeType); }
    public String putWidthAndHeightToBitmapType(String imageSizeType, int width, int height) { return putImageSize(imageSizeType, width, height); }
}
