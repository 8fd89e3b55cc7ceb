/*
 * Access token refresh request that adds a refresh token and a refresh time to UserBaseRequest,
 * both held as plain fields with accessors.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RefreshATRequest extends UserBaseRequest {

    private String refreshToken;

    /**
     * Stays 0 until setRefreshTime is called, because a long field starts at zero.
     */
    private long refreshTime;

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
