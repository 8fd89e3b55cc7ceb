/*
 * Carries the reply to the pay type set call, which CoinPayServiceImpl.setPayType reads into this
 * type. The reply says whether auth and an OTP are needed and gives the auth types, the OTP type,
 * a card number and a mobile number.
 */
package com.huawei.wallet.business.paychange.function.inapppay.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinOnlinePayTypeSetResponse extends PayChangeResponse {
    /**
     * The getter returns this same list object, not a copy.
     */
    private List<String> authType;

    private String cardNo;

    /**
     * isNeedAuth and isNeedOtp are strings, not booleans, so callers must compare their text; both
     * are null when no value was set.
     */
    private String isNeedAuth;

    private String isNeedOtp;

    private String mobileNo;

    private String otpType;

    public List<String> getAuthType() {
        return this.authType;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getIsNeedAuth() {
        return this.isNeedAuth;
    }

    public String getIsNeedOtp() {
        return this.isNeedOtp;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getOtpType() {
        return this.otpType;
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

    public void setIsNeedOtp(String isNeedOtp) {
        this.isNeedOtp = isNeedOtp;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }
}
