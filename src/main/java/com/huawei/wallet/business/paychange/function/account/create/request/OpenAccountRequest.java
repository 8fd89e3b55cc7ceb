/*
 * Request holder for opening an account that adds to the base open-account request: card details,
 * a face id, a live flag, OTP and user account objects, plus source, terminal and a suggested bank
 * id. Every field has its own setter and getter with no checks, and each setter stores exactly the
 * value or reference passed in. Strings and objects stay null, and the live flag stays false,
 * until set.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.function.account.create.common.OpenAccountBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenAccountRequest extends OpenAccountBaseRequest {
    private String cardInfo;
    private String cardType;
    private String channelReserved;
    private String eidUpload;
    private String faceId;
    /**
     * Defaults to false, so a request built without setNeedLive reads as not needing it.
     */
    private boolean isNeedLive;
    /**
     * Kept as a String, not a boolean, so any text the caller sets passes through unchanged.
     */
    private String mobileNoConsistent;
    /**
     * Holds the OtpInfo reference passed to setOtpInfo; later changes to that object show up in
     * this request too.
     */
    private OtpInfo otpInfo;
    private String source;
    private String suggestBankId;
    private String terminal;
    /**
     * The field is userInfo, but its setter names the parameter accountInfo; both refer to the
     * same AccountInfo reference, stored without a copy.
     */
    private AccountInfo userInfo;

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannelReserved() {
        return this.channelReserved;
    }

    public String getEidUpload() {
        return this.eidUpload;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public String getMobileNoConsistent() {
        return this.mobileNoConsistent;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getSource() {
        return this.source;
    }

    public String getSuggestBankId() {
        return this.suggestBankId;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public AccountInfo getUserInfo() {
        return this.userInfo;
    }

    public boolean isNeedLive() {
        return this.isNeedLive;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelReserved(String channelReserved) {
        this.channelReserved = channelReserved;
    }

    public void setEidUpload(String eidUpload) {
        this.eidUpload = eidUpload;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setMobileNoConsistent(String mobileNoConsistent) {
        this.mobileNoConsistent = mobileNoConsistent;
    }

    public void setNeedLive(boolean isNeedLive) {
        this.isNeedLive = isNeedLive;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuggestBankId(String suggestBankId) {
        this.suggestBankId = suggestBankId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUserInfo(AccountInfo accountInfo) {
        this.userInfo = accountInfo;
    }
}
