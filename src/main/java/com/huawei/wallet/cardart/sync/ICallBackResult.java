package com.huawei.wallet.cardart.sync;

/**
 * Single-method callback that passes one result of type T back to its caller.
 */
public interface ICallBackResult<T> {
    void onResult(T t);
}
