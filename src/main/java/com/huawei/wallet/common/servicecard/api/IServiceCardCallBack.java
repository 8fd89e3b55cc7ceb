package com.huawei.wallet.common.servicecard.api;

/**
 * Result callback. Success delivers a value of type T, and failure delivers a message string
 * instead.
 */
public interface IServiceCardCallBack<T> {
    void onError(String errorMessage);

    void onSuccess(T results);
}
