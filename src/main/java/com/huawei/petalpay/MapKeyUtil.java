/*
 * Hands the given map's live key-set iterator to CacheManager.purgeExpired, so any removal made
 * through that iterator changes the map itself.
 */
package com.huawei.petalpay;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 检查Map中的过期数据
 */
public final class MapKeyUtil {
    /**
     * 删除过期的key
     *
     * @param cacheHolder cacheHolder
     */
    public static void processKeys(ConcurrentHashMap cacheHolder) {
        CacheManager.purgeExpired(((AbstractMap) cacheHolder).keySet().iterator());
    }
}
