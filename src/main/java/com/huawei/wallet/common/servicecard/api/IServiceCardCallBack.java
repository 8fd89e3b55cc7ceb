package com.huawei.wallet.common.servicecard.api;

/**
 * Result callback. Success delivers a value of type T, and failure delivers a message string
 * instead. Implementations answer under either pair of names (onSuccess/onError or
 * callSuccess/callError); each pair hands on to the other, so an implementation overrides one.
 */
public interface IServiceCardCallBack<T> {
    default void onError(String errorMessage) {
        callError(errorMessage);
    }

    default void onSuccess(T results) {
        callSuccess(results);
    }

    default void callError(String errorMessage) {
        onError(errorMessage);
    }

    default void callSuccess(T results) {
        onSuccess(results);
    }
}
