/*
 * A string key and value pair, held in WalletCacheManager's memory map and stored by
 * WalletCacheOperator as one table row.
 */
package com.huawei.wallet.util.cache;

public class WalletCacheItem {
    public String key;

    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
