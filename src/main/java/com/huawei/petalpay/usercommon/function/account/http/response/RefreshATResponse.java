package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to an access-token refresh: the new access token.
 */
@KeepNotProguard
public class RefreshATResponse extends BaseResponse {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
