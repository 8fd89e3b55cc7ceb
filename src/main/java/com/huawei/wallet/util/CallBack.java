/*
 * Generic callback that delivers one result of type T through onResult.
 */
package com.huawei.wallet.util;

public interface CallBack<T> {
    void onResult(T value);
}
