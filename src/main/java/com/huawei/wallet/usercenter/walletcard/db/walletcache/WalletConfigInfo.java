/*
 * Names the cache table and its two columns, which hold key and value strings.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

public class WalletConfigInfo {

    public static final String TABLE_NAME = "wallet_cache_table";
    public static final String KEY_COLUMN = "key";
    public static final String VALUE_COLUMN = "value";
}
