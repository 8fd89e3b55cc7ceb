/*
 * Receives the looked-up dictionary value, which is empty when the item is not configured.
 */
package com.huawei.wallet.jssdk.utils.dic;

/**
 * 查询字典回调
 */
public interface QueryCfgUrlDicCallback {
    void onQueryCfgUrlDicsFinish(String key);
}
