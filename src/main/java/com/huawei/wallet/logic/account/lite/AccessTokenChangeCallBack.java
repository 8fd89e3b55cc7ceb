/*
 * Callback interface that delivers a changed access token string to a listener.
 */
package com.huawei.wallet.logic.account.lite;

public interface AccessTokenChangeCallBack {
    void onAccessTokenChanged(String accessToken);
}
