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
    void onTokenReceived(String accessToken);

    /**
     * on get access token fail
     *
     * @param errorCode error code
     * @param desc      description
     */
    void onTokenFailed(int errorCode, String desc);
}
