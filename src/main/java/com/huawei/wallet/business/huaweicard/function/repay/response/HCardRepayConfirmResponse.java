/*
 * Holds whether a repay confirm needs further authentication, the auth type and a mobile number,
 * plus one int error-code constant, on top of the base response.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardRepayConfirmResponse extends HuaweiCardBaseResponse {
    /**
     * Negative int, unlike the eight-digit String codes in HCardInstalmentBankResponse.
     */
    public static final int RESPONSE_CODE_OVER_PAY_ERROR = -100;
    private String authType;
    private String mobileNo;
    private Boolean needAuth;

    public String getAuthType() {
        return this.authType;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    /**
     * Boxed Boolean, null when never set, so unboxing it directly, as in if (getNeedAuth()),
     * throws NullPointerException; Boolean.TRUE.equals(getNeedAuth()) treats null as false.
     */
    public Boolean getNeedAuth() {
        return this.needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNeedAuth(Boolean needAuth) {
        this.needAuth = needAuth;
    }
}
