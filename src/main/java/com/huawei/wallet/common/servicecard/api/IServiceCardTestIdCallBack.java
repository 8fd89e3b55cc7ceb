package com.huawei.wallet.common.servicecard.api;

/**
 * Like IServiceCardCallBack, but success also carries a test IDs string, and failure carries a
 * code.
 */
public interface IServiceCardTestIdCallBack<T> {
    // Either pair of names may be overridden; each hands on to the other.
    default void onError(String errorCode) {
        callError(errorCode);
    }

    default void onSuccess(T results, String testIds) {
        callSuccess(results, testIds);
    }

    default void callError(String errorCode) {
        onError(errorCode);
    }

    default void callSuccess(T results, String testIds) {
        onSuccess(results, testIds);
    }
}
