/*
 * Response body for the credit-card repayment, which RepaymentServiceImp.repayCreditCard gets by
 * passing this class to doRestClientRequest. On top of the shared PayChange response it carries
 * the card number, the creation and finish times, and an isNeedAuth flag. It also holds the list
 * of auth types, the mobile number and the OTP type. Every value is a plain string or a string
 * list with no parsing or defaults, so each field stays null until its setter is called.
 */
package com.huawei.wallet.business.paychange.function.repayment.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Setters store what they are given without checks; setAuthType keeps the caller's list reference
 * rather than a copy.
 */
@KeepNotProguard
public class CoinCreditRepayResponse extends PayChangeResponse {
    /**
     * 校验类型
     */
    private List<String> authType;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 完成时间
     */
    private String finishTime;

    /**
     * 是否需要校验
     */
    private String isNeedAuth;

    /**
     * 手机号
     */
    private String mobileNo;

    /**
     * otp类型
     */
    private String otpType;

    public List<String> getAuthType() {
        return this.authType;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    /**
     * The flag is held as a String, not a boolean, so callers must compare it as text.
     */
    public String getIsNeedAuth() {
        return this.isNeedAuth;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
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
