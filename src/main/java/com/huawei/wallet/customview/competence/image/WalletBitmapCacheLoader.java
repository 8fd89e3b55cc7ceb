/*
 * A two-level bitmap cache in front of image views: an in-memory WalletBitmapCache keyed by URL
 * plus requested size, backed by one file per URL on disk. loadCache first handles a forced
 * update, then tries memory, then decodes the disk file and promotes a disk hit into memory. It
 * returns false when the caller must load the image another way. deleteLruAndDiskCache drops both
 * levels, while removeCache and saveCache keep the LRU and its tag map in step; the single shared
 * instance comes from getInstance.
 */
package com.huawei.wallet.customview.competence.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.base.WalletBaseImageView;

import java.io.File;

/**
 * Bitmap 缓存管理器，提供内存，磁盘两级缓存
 */
public class WalletBitmapCacheLoader {
    /**
     * This is 134,217,728 bytes, because sizeOf counts bytes; that is room for about sixteen
     * 8,294,400-byte full-HD ARGB_8888 bitmaps.
     */
    public static final int MAX_CACHE_SIZE = 128 * 1024 * 1024;

    public static final String TAG = WalletImageUtil.buildLogTag(WalletBitmapCacheLoader.class.getSimpleName());

    public static volatile WalletBitmapCacheLoader instance;

    public WalletBitmapCache bitmapCache = new WalletBitmapCache(MAX_CACHE_SIZE);

    /**
     * 返回cache单例
     */
    public static WalletBitmapCacheLoader getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from creating two instances, and
        // volatile makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (WalletBitmapCacheLoader.class) {
                if (instance == null) {
                    instance = new WalletBitmapCacheLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 强制移除内存及磁盘缓存
     */
    public final void deleteLruAndDiskCache(WalletImageRequest request) {
        if (TextUtils.isEmpty(request.getUrl())) {
            LogC.info(TAG, "deleteLruAndDiskCache request url is empty");
            return;
        }
        String path = WalletImageUtil.getCacheFilePath(request.getUrl());
        if (path == null) {
            LogC.info(TAG, "deleteLruAndDiskCache, generate path fail");
            return;
        }

        // The memory entry is dropped before the file is checked, so it goes even when there is no
        // file or the delete fails.
        removeCache(request.getUrl(), request.getWidth(), request.getHeight());
        File file = new File(path);
        if (!file.exists()) {
            LogC.info(TAG, "deleteLruAndDiskCache, cache file not exist");
            return;
        }

        boolean deleteRet = file.delete();
        if (!deleteRet) {
            LogC.info(TAG, "deleteLruAndDiskCache, delete disk cache fail");
            return;
        }

        removeCache(request.getUrl(), request.getWidth(), request.getHeight());
        LogC.info(TAG, "deleteLruAndDiskCache, delete success");
    }
    /**
     * 返回缓存的bitmap
     * 有则直接设置，无则返回false
     *
     * @return true-使用缓存 false-不使用缓存
     */
    public boolean loadCache(WalletImageRequest request) {
        LogC.info(TAG, "loadCache, tag:" + request.getKey());
        String tag = request.getKey();
        Context context = request.getContext();
        final ImageView imageView = request.getImageView();
        String url = request.getUrl();
        int width = request.getWidth();
        int height = request.getHeight();

        // A forced update clears both levels and reports a miss, so the caller fetches the image
        // afresh.
        final boolean isForceUpdate = WalletImageUpdateManager.getInstance().isNeedForceUpdate(url);
        if (isForceUpdate) {
            deleteLruAndDiskCache(request);
            return false;
        }

        if (!WalletImageUtil.ensureBitmapCacheDir(context)) {
            return false;
        }

        if (imageView instanceof WalletBaseImageView) {
            ((WalletBaseImageView) imageView).setParam(System.currentTimeMillis(),
                    WalletBaseImageView.Type.WALLET_CACHE, tag, url);
        }

        final String cacheKey = WalletImageUtil.getCacheKey(url, width, height);
        if (cacheKey == null) {
            return false;
        }

        Bitmap finalBitmap = bitmapCache.get(cacheKey);
        if (finalBitmap == null) {
            LogC.info(TAG, "loadCache, bitmap not find in cache");
            finalBitmap =
                    WalletImageUtil.getResizeBitmapByPath(WalletImageUtil.getCacheFilePath(url), width, height);
        } else {
            if (!finalBitmap.isRecycled()) {
                LogC.info(TAG, "loadCache, bitmap found in cache, #2 HEAT start!");
                imageView.setImageDrawable(WalletImageUtil.toBitmapDrawable(context, finalBitmap));
                return true;
            } else { // 缓存中图片已经被回收，很可能不在LRU中。从disk重新读取
                LogC.errorDefault(TAG, "loadCache, bitmap is recycled, should not reached here!");
                // A recycled bitmap cannot be drawn, so its entry is removed and the image is
                // decoded again from disk at the requested size.
                removeCache(url, width, height);
                finalBitmap =
                        WalletImageUtil.getResizeBitmapByPath(WalletImageUtil.getCacheFilePath(url), width, height);
            }
        }

        if (finalBitmap == null) {
            LogC.info(TAG, "loadCache, bitmap not find in disk, #0 COLD start!");
            return false;
        }

        // cache bitmap in memory
        LogC.info(TAG, "loadCache, bitmap find in disk, #1 WARM start!");
        // A disk hit is promoted into memory, so the next request for the same URL and size skips
        // decoding.
        saveCache(cacheKey, finalBitmap, tag);
        imageView.setImageDrawable(WalletImageUtil.toBitmapDrawable(context, finalBitmap));
        return true;
    }

    /**
     * remove缓存
     */
    @Deprecated
    public void removeCacheKey(String url) {
        LogC.info(TAG, "removeCache");
        if (TextUtils.isEmpty(url)) {
            LogC.info(TAG, "removeCache");
            return;
        }

        bitmapCache.remove(url);
        bitmapCache.removeTag(url);
    }

    /**
     * remove缓存
     */
    public void removeCache(String url, int width, int height) {
        LogC.info(TAG, "removeCache");
        if (TextUtils.isEmpty(url)) {
            LogC.info(TAG, "removeCache invalid url");
            return;
        }

        // The key includes width and height, so the same URL cached at another size is a separate
        // entry and stays cached.
        String cacheKey = WalletImageUtil.getCacheKey(url, width, height);
        if (cacheKey == null) {
            LogC.info(TAG, "removeCache fail");
            return;
        }

        bitmapCache.remove(cacheKey);
        bitmapCache.removeTag(cacheKey);
    }

    /**
     * 保存缓存
     */
    public synchronized void saveCache(@NonNull String key, @NonNull Bitmap value, @NonNull String tag) {
        LogC.info(TAG, "saveCache:" + value);
        // 当key对应的旧value仍可用时，不再更新
        Bitmap oldValue = bitmapCache.get(key);
        if (oldValue == null || oldValue.isRecycled()) {
            bitmapCache.put(key, value);
            bitmapCache.addOrUpdateTag(key, tag, value.getByteCount());
        } else {
            LogC.info(TAG, "saveCache, oldValue is used, no need update, maybe in race condition");
        }
    }
}
