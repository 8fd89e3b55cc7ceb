/*
 * Callback that hands a single result of type T to onResult.
 */
package com.huawei.wallet.business.fund.base.mvp;

public interface ResultCall<T> {
    void onResult(final T result);
}
