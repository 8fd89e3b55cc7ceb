/*
 * A lazily created singleton gives the process one entry point to the wallet cache table and
 * forwards clear, load and save calls to a single WalletCachaOpreator.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

import java.util.List;

/*缓存表操作类*/
public class WalletCacheManager {
    public static final String CLASS_NAME = "com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheManager";
    public static volatile WalletCacheManager instance;
    public static final Object LOCK = new Object();
    public WalletCachaOpreator operator = new WalletCachaOpreator();

    /**
     * The method is synchronized and also double-checks under LOCK, so at most one instance is
     * ever created.
     */
    public static synchronized WalletCacheManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletCacheManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        operator.deleteAll();
    }

    public List<WalletCacheItem> getAllItems() {
        // The null arguments are ignored by the operator, which returns every row whose value is
        // within its size limit.
        return operator.queryList(null, null, null, false);
    }

    public WalletCacheItem createItem(String key, String value) {
        WalletCacheItem item = new WalletCacheItem();
        item.setKey(key);
        item.setValue(value);
        return item;
    }

    /**
     * ags and argsValue are not passed on, and updateItem always receives null selection
     * arguments.
     */
    public void saveItem(WalletCacheItem item, String[] ags, String[] argsValue) {
        operator.updateItem(item, null, null);
    }
}
