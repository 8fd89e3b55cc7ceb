package com.huawei.petalpay.usercommon.function.redpacket.http.response;

import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * PayChangeTradeResponse
 */
@KeepNotProguard
public class PayChangeTradeResponse extends PayChangeResponse {
    /**
     * Every field holds whatever was set and stays null until then. The getters return the stored
     * value with no defaulting.
     */
    private String cardNo;

    private String mobileNo;

    /**
     * The same list reference is stored and returned, so changes made through it are visible to
     * every holder.
     */
    private List<String> authType;

    /**
     * isNeedOtp and isNeedAuth are strings, not booleans, so callers must compare their text.
     */
    private String isNeedOtp;

    private String isNeedAuth;

    private String otpType;

    /**
     * Gets the value of returnCode.
     *
     * @return returnCode
     */
    @Override
    public int getReturnCode() {
        // Both returnCode overrides only delegate to PayChangeResponse, so their behaviour matches
        // the parent.
        return super.getReturnCode();
    }

    /**
     * Sets the value of returnCode.
     *
     * @param returnCode Set the value of returnCode
     */
    @Override
    public void setReturnCode(int returnCode) {
        super.setReturnCode(returnCode);
    }

    /**
     * Gets the value of cardNo.
     *
     * @return cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * Sets the value of cardNo.
     *
     * @param cardNo Set the value of cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Gets the value of mobileNo.
     *
     * @return mobileNo
     */
    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Sets the value of mobileNo.
     *
     * @param mobileNo Set the value of mobileNo
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Gets the value of authType.
     *
     * @return authType
     */
    public List<String> getAuthType() {
        return authType;
    }

    /**
     * Sets the value of authType.
     *
     * @param authType Set the value of authType
     */
    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    /**
     * Gets the value of isNeedOtp.
     *
     * @return isNeedOtp
     */
    public String getIsNeedOtp() {
        return isNeedOtp;
    }

    /**
     * Sets the value of isNeedOtp.
     *
     * @param isNeedOtp Set the value of isNeedOtp
     */
    public void setIsNeedOtp(String isNeedOtp) {
        this.isNeedOtp = isNeedOtp;
    }

    /**
     * Gets the value of isNeedAuth.
     *
     * @return isNeedAuth
     */
    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    /**
     * Sets the value of isNeedAuth.
     *
     * @param isNeedAuth Set the value of isNeedAuth
     */
    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    /**
     * Gets the value of otpType.
     *
     * @return otpType
     */
    public String getOtpType() {
        return otpType;
    }

    /**
     * Sets the value of otpType.
     *
     * @param otpType Set the value of otpType
     */
    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }
}
