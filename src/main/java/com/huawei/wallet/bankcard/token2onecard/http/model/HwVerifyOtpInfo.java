package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/**
 * 短信验证码
 */
@KeepNotProguard
public class HwVerifyOtpInfo {

    /**
     * Stored as given, including null or empty. This class does not check the code against
     * OTP_LENGTH or the phone number's format.
     */
    private String verifyCode;

    private String phoneNo;

    /**
     * 获取phoneNo
     *
     * @return phone No
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * 获取verifyCode
     *
     * @return verify Code
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * 设置phoneNo
     *
     * @param phoneNo to set
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 设置verifyCode
     *
     * @param verifyCode to set
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
