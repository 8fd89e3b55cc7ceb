/*
 * Holds the reply to the JWE token request. ApplyJweTokenTask.parseResponse fills token and
 * expireIn only when the server's returnCode is 0. The return code itself lives in the base class.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * ApplyJweTokenResponse
 *
 */
public class ApplyJweTokenResponse extends CardServerBaseResponse {
    public String token;

    /**
     * Parsed with Integer.parseInt from the reply's expireIn string; it stays 0 unless that parse
     * succeeds.
     */
    public int expireIn;

    public int getExpireIn()
    {
        return this.expireIn;
    }

    public void setExpireIn(int expireIn)
    {
        this.expireIn = expireIn;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return this.token;
    }
}
