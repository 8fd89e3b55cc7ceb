/*
 * A process-wide two-level cache of string values: a ConcurrentHashMap in memory in front of the
 * wallet_cache_table rows handled by WalletCacheOperator. Reads try memory first and fall back to
 * the database, keeping any row they find. Writes go to memory first and then to the database.
 * clear empties both levels.
 */
package com.huawei.wallet.util.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WalletCacheManager {
    public static final byte[] LOCK = new byte[0];

    public static volatile WalletCacheManager instance;

    public final WalletCacheOperator operator = new WalletCacheOperator();

    public ConcurrentHashMap<String, WalletCacheItem> cache = new ConcurrentHashMap();

    /**
     * The method is synchronized and also checks again under LOCK, so at most one instance is
     * created; the volatile field publishes the finished object to other threads.
     */
    public static synchronized WalletCacheManager getInstance() {
        if (instance == null) synchronized(LOCK) {
            if (instance == null)
                instance = new WalletCacheManager();
        }
        return instance;
    }

    public void clear() {
        cache.clear();
        operator.deleteAll();
    }

    public List<WalletCacheItem> getAllItems() {
        // Reads straight from the database, bypassing the memory map and not filling it.
        return operator.queryList(null, null, null, false);
    }

    public WalletCacheItem getItem(String key) {
        // A null key makes ConcurrentHashMap throw NullPointerException here.
        WalletCacheItem walletCacheItem = cache.get(key);
        if (walletCacheItem == null) {
            // On a memory miss the row is looked up by key, and a found row is kept so later calls
            // skip the query; a key with no row returns null and is queried again on every call.
            walletCacheItem = queryItem(key);
            if (walletCacheItem != null)
                cache.put(key, walletCacheItem);
        }
        return walletCacheItem;
    }

    public WalletCacheItem queryItem(String key) {
        return operator.getCacheItem(key);
    }

    public WalletCacheItem createItem(String key, String value) {
        WalletCacheItem walletCacheItem = new WalletCacheItem();
        walletCacheItem.setKey(key);
        walletCacheItem.setValue(value);
        return walletCacheItem;
    }

    /**
     * A null item is ignored; otherwise the item replaces the memory entry for its key and is then
     * written through updateItem with null selection arrays.
     */
    public void saveItem(WalletCacheItem item, String[] columns, String[] args) {
        if (item == null)
            return;
        cache.put(item.getKey(), item);
        operator.updateItem(item, null, null);
    }

    public void putItem(String key, String value) {
        WalletCacheItem cacheItem = createItem(key, value);
        cache.put(key, cacheItem);
        operator.updateItem(cacheItem, null, null);
    }
}
