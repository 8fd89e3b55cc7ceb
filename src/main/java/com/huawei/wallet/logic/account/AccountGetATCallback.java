package com.huawei.wallet.logic.account;

/**
 * get access token callback
 */
public interface AccountGetATCallback {
    /**
     * on get access token success
     *
     * @param accessToken access token string
     */
    default void onTokenReceived(String accessToken) {
        onGetATSuccess(accessToken);
    }

    default void onGetATSuccess(String accessToken) {
    }

    /**
     * on get access token fail
     *
     * @param errorCode error code
     * @param desc      description
     */
    default void onTokenFailed(int errorCode, String desc) {
        onGetATError(errorCode, desc);
    }

    default void onGetATError(int errorCode, String desc) {
    }
}
