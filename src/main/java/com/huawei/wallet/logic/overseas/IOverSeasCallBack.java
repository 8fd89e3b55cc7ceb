package com.huawei.wallet.logic.overseas;

/**
 * Answer of a service-country or support-business query. Callers report a failure through fail,
 * which hands on to the other names an implementation may use instead.
 */
public interface IOverSeasCallBack {
    void success(String result);

    default void fail(String errorCode) {
        failed(errorCode);
    }

    default void failed(String errorCode) {
        onFailure(errorCode);
    }

    default void onFailure(String errorCode) {
        onError(errorCode);
    }

    default void onError(String errorCode) {
        onFail(errorCode);
    }

    default void onFail(String errorCode) {
        onSupportBusinessFailed(errorCode);
    }

    default void onSupportBusinessFailed(String errorCode) {
        failure(errorCode);
    }

    default void failure(String errorCode) {
    }
}
