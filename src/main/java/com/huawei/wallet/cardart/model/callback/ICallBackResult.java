/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.huawei.wallet.cardart.model.callback;

public interface ICallBackResult<T> {
    void onResult(T result);
}
