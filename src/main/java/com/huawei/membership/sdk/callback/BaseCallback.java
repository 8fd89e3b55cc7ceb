package com.huawei.membership.sdk.callback;

/**
 * The answer to a membership request: its body, a server failure, or an error before any answer
 * (told as a failure unless the callback says otherwise).
 */
public interface BaseCallback {
    void onSuccess(Object result);

    void onFailure(String resultCode, String resultMsg);

    default void onError(String errorCode, String errorMsg) {
        onFailure(errorCode, errorMsg);
    }
}
