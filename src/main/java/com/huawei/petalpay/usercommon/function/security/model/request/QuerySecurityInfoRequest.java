package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Asks for the user's security settings; a visitor sends the account access token.
 */
@KeepNotProguard
public class QuerySecurityInfoRequest extends BaseSecurityRequest {
    private String appId;

    private String accessToken;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
