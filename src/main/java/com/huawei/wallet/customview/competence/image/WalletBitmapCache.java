/*
 * A size-bounded LRU cache of bitmaps keyed by string, with a side map of tag info per key used
 * for logging. addOrUpdateTag and removeTag keep the side map in step with puts and removals. Each
 * change calls logCacheStatus, which logs a summary and reports a detailed event listing every tag
 * entry.
 */
package com.huawei.wallet.customview.competence.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmap 缓存类，提供base功能
 */
public class WalletBitmapCache extends LruCache<String, Bitmap> {
    public static final String TAG = WalletImageUtil.buildLogTag(WalletBitmapCache.class.getSimpleName());

    /**
     * entryRemoved clears an entry here only when the old bitmap is non-null and not recycled, so
     * the key of a recycled bitmap keeps its tag until removeTag is called directly.
     */
    public ConcurrentHashMap<String, WalletImageTagInfo> tagInfoMap = new ConcurrentHashMap<>();

    public int logIndex = 0;

    public WalletBitmapCache(final int maxSize) {
        super(maxSize);
    }

    /**
     * 把图片命中情况添加到tag map里
     */
    public void addOrUpdateTag(final String key, final String tag, final int size) {
        LogC.info(TAG, "addOrUpdateTagMap, size:" + size);
        tagInfoMap.put(key, WalletImageUtil.createTagInfo(key, tag, size));
        logCacheStatus();
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        LogC.info(TAG, "entryRemoved, evicted:" + evicted);
        if (oldValue != null && !oldValue.isRecycled()) {
            LogC.info(TAG, "entryRemoved, size:" + oldValue.getByteCount());
            removeTag(key);
        }
    }

    public void removeTag(final String key) {
        WalletImageTagInfo info = tagInfoMap.get(key);
        if (info == null) {
            return;
        }

        LogC.info(TAG, "removeTagMap, size:" + info.getSize());
        tagInfoMap.remove(key);
        logCacheStatus();
    }

    public final void logCacheStatus() {
        // Resetting before the increment keeps the counter from overflowing: it runs from 1 to
        // Integer.MAX_VALUE and then starts again at 1.
        if (logIndex == Integer.MAX_VALUE) {
            logIndex = 0;
        }
        logIndex++;
        StringBuffer buffer = new StringBuffer("WalletBitmapCache:[max size:");
        buffer.append(maxSize());
        buffer.append("|usage:");
        buffer.append(size());
        buffer.append(", index:");
        buffer.append(logIndex);
        StringBuffer bufSummary = new StringBuffer(buffer);
        bufSummary.append(", tagInfo map:" + tagInfoMap.values());
        LogC.info(TAG, bufSummary.toString());

        StringBuffer bufDetail = new StringBuffer(buffer);
        bufDetail.append(", time:");
        bufDetail.append(System.currentTimeMillis());
        bufDetail.append(", tagInfo map:[");
        for (WalletImageTagInfo info : tagInfoMap.values()) {
            bufDetail.append(info.toDebugString());
            bufDetail.append(",");
        }
        bufDetail.append("]");
        WalletImageUtil.reportImageEvent(bufDetail.toString());
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
