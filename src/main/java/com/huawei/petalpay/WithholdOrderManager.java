package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.request.createorder.resp.WithholdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Withhold order manager that caches withhold info.
 *
 */
public final class WithholdOrderManager {
    /**
     * Static, so the cache is shared by every instance, not only Holder.INSTANCE.
     * ConcurrentHashMap rejects null keys and values, which the setter filters out. Entries are
     * cast to WithholdInfo on read.
     */
    public static ConcurrentHashMap withholdInfoCache = new ConcurrentHashMap();

    public static final class Holder {
        public static final WithholdOrderManager INSTANCE = new WithholdOrderManager();
    }

    /**
     * Gets withhold info.
     *
     * @param key the key
     * @return the withhold info
     */
    @Nullable
    public WithholdInfo getWithholdInfo(String key) {
        // Returns null both for an empty key and for a key with no entry.
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("WithholdOrderManager", "getWithholdInfo but cacheKey is empty", false);
            return null;
        }
        return (WithholdInfo) withholdInfoCache.get(key);
    }

    /**
     * Sets withhold info.
     *
     * @param key          the key
     * @param withholdInfo the withhold info
     */
    public void setWithholdInfo(String key, WithholdInfo withholdInfo) {
        // Empty keys and null info are dropped with only a log. A valid put replaces any existing
        // entry for the key.
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("WithholdOrderManager", "setWithholdInfo but cacheKey is empty", false);
            return;
        }

        if (withholdInfo == null) {
            LogUtil3.logError("WithholdOrderManager", "setWithholdInfo but withholdInfo is null", false);
            return;
        }
        withholdInfoCache.put(key, withholdInfo);
    }
}
