/*
 * Returns an app ID, open ID, access token and session key from the server, each stored as given.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetOpenIdResponse extends CardServerBaseResponse
{
    public String appId;

    public String openId;

    /**
     * Token and session key are held as plain strings in public fields, readable by any code
     * holding this object without going through the getters.
     */
    public String accessToken;

    public String sessionKey;

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public String getOpenId()
    {
        return openId;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }
}
