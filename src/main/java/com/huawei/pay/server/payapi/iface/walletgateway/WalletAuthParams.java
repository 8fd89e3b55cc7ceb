/*
 * Carries the user id, auth token and auth type for IWalletGateway.walletAuth on top of
 * RequestParamsBase. The three public fields start null and can be read and written directly or
 * through plain getters and setters.
 */
package com.huawei.pay.server.payapi.iface.walletgateway;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

public class WalletAuthParams extends RequestParamsBase
{
    public String userId;
    public String authToken;
    public String authType;
    
    public String getAuthToken()
    {
        return authToken;
    }
    
    public String getAuthType()
    {
        return authType;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }
    
    public void setAuthType(String authType)
    {
        this.authType = authType;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
}
