/*
 * Carries the result of verifying an OTP code, saying whether more authentication is needed and
 * which auth types apply.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class OtpVerifyResponse extends PayChangeResponse {
    /**
     * The list reference is stored and returned as given, so it may be null when absent.
     */
    private List<String> authType;
    /**
     * Kept as a string flag, not a boolean.
     */
    private String isNeedAuth;

    public List<String> getAuthType() {
        return authType;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }
}
