/*
 * Reply bean for the basic-information check from CommonServiceImpl.verifyRisk, which can also
 * build it locally with returnCode -99.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskVerifyResponse extends HuaweiCardBaseResponse {
    /**
     * Held as a String, not a Boolean as in QueryTransactionResponse.
     */
    private String needAuth;
    private String authType;
    private String extend;

    public String getAuthType() {
        return authType;
    }

    public String getExtend() {
        return extend;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }
}
