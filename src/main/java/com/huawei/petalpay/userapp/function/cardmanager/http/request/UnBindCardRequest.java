/*
 * Carries the body of an unbind request on top of UserBaseRequest: the transaction password in
 * cipher form, an unbind flag, the card tag and account number hash, a reserve string, a temporary
 * token, a channel type and a verify mode. Values are stored and returned as given, with no
 * checks.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnBindCardRequest extends UserBaseRequest {
    /**
     * 交易密文
     */
    private String transPwd;

    /**
     * Boxed Integer, so it stays null when never set, unlike verifyMode which reads 0.
     */
    private Integer unbindFlag;

    private String cardTag;

    private String accountNoHash;

    private String reserve;

    private String temporaryToken;

    private String channelType;

    private int verifyMode;

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getReserve() {
        return reserve;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransPwd() {
        return transPwd;
    }

    /**
     * Can return null; unboxing the result straight into an int throws NullPointerException.
     */
    public Integer getUnbindFlag() {
        return unbindFlag;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    /**
     * Stores the string as given; no encryption happens in this setter.
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setUnbindFlag(Integer unbindFlag) {
        this.unbindFlag = unbindFlag;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }
}
