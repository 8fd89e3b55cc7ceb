/*
 * Delivers one result of type T to the caller through onResult.
 */
package com.huawei.wallet.base.callback;

public interface WalletResultCallBack<T> {
    void onResult(T t);
}
