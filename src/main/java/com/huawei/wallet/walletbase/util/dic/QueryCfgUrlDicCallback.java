/*
 * Receives a configured value; queryDicItem passes "" when none exists.
 */
package com.huawei.wallet.walletbase.util.dic;

public interface QueryCfgUrlDicCallback {
    void onQueryCfgUrlDicsFinish(String value);
}
