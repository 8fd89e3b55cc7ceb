/*
 * Callback that delivers a single result of type T.
 */
package com.huawei.wallet.transportationcard.base.mvp;

public interface ResultCall<T> {

    void onResult(T param);
}
