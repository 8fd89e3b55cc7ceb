/*
 * Carries activation auth data from the server: an auth ID, token and code, plus two credential
 * strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetActivateAuthResponse
        extends CardServerBaseResponse
{
    /**
     * Unlike the auth fields, these two are private and only readable through this class's API.
     */
    private String writeCredential;
    private String claimCredential;
    /**
     * Public, so callers and parsers may set the auth fields either directly or through the
     * setters below, which add nothing beyond the assignment.
     */
    public String authId;

    public String authToken;

    public String authCode;

    public String getAuthCode()
    {
        return authCode;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public String getAuthId()
    {
        return authId;
    }

    public void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }

    public void setAuthId(String authId)
    {
        this.authId = authId;
    }

    public String getWriteCredential() {
        return writeCredential;
    }

    public String getClaimCredential() {
        return claimCredential;
    }
}
