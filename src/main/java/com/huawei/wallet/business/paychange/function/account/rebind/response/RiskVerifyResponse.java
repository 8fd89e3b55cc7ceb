/*
 * Result of coin.risk.verify as read by RebindServiceImpl.riskVerify: card number, mobile number,
 * whether further authentication is needed, the authentication types and an OTP type.
 * MobileChangeConfirmResponse copies its authType array, but this class keeps and returns the
 * caller's list as the same instance. getAuthType returns null when nothing was set.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RiskVerifyResponse extends PayChangeResponse {
    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 认证类型
     */
    private List<String> authType;

    /**
     * 手机号
     */
    private String mobileNo;

    /**
     * 是否需要鉴权
     */
    private String isNeedAuth;

    /**
     * otpType
     */
    private String otpType;

    public List<String> getAuthType() {
        return authType;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Held as a String, so callers compare text rather than test a boolean.
     */
    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

}
