/*
 * Reply bean for OTP verification, returned by CommonServiceImpl.requestOtpVerify. It adds to
 * HuaweiCardBaseResponse an auth-needed flag held as text, a list of auth types, a code token and
 * an extension string.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class OtpVerifyResponse extends HuaweiCardBaseResponse {
    /**
     * Held as a String, unlike the Boolean in QueryTransactionResponse, so callers compare text
     * rather than test a flag.
     */
    private String isNeedAuth;
    private List<String> authType;
    private String codeToken;
    private String extend;

    public List<String> getAuthType() {
        return authType;
    }

    public String getCodeToken() {
        return codeToken;
    }

    public String getExtend() {
        return extend;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }
}
