/*
 * Plain request bean on UserBaseRequest that gathers token, contact and verification values for an
 * assign-apply call. Callers fill it through setters before sending. No setter validates or
 * transforms its input, so getters return exactly what was set and unset strings stay null. The
 * onlyAuthFlag boolean stays false unless setOnlyAuthFlag is called.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class AssignApplyRequest extends UserBaseRequest {

    /**
     * channel.
     */
    private String channel;

    /**
     * channelPage.
     */
    private String channelPage;

    /**
     * guardianToken.
     */
    private String guardianToken;

    /**
     * mobileNo.
     */
    private String mobileNo;

    /**
     * receiptNo.
     */
    private String receiptNo;

    /**
     * temporaryToken.
     */
    private String temporaryToken;

    /**
     * verifyCode.
     */
    private String verifyCode;

    /**
     * walletMobileInfo.
     */
    private String walletMobileInfo;

    /**
     * onlyAuthFlag.
     */
    private boolean onlyAuthFlag;

    /**
     * Accessors are grouped apart from their fields in alphabetical order rather than field order;
     * each reads or writes one field directly with no side effects.
     */
    public String getChannel() {
        return this.channel;
    }

    public String getChannelPage() {
        return this.channelPage;
    }

    public String getGuardianToken() {
        return this.guardianToken;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getReceiptNo() {
        return this.receiptNo;
    }

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public String getWalletMobileInfo() {
        return this.walletMobileInfo;
    }

    public boolean isOnlyAuthFlag() {
        return this.onlyAuthFlag;
    }

    /**
     * Setters accept null or empty values without complaint, so checking them is up to the caller.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOnlyAuthFlag(boolean onlyAuthFlag) {
        this.onlyAuthFlag = onlyAuthFlag;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setWalletMobileInfo(String walletMobileInfo) {
        this.walletMobileInfo = walletMobileInfo;
    }
}
