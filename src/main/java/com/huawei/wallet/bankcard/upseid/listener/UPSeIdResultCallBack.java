/*
 * Callback that receives a single string result when the work finishes.
 */
package com.huawei.wallet.bankcard.upseid.listener;

public interface UPSeIdResultCallBack {
    void onResult(String str);
}
