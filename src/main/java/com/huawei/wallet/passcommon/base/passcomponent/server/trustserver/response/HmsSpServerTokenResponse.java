package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

/**
 * Response carrying only the token string.
 */
public class HmsSpServerTokenResponse extends HmsSpServerResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
