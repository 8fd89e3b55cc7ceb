/*
 * Request body for adding a card: a plain bean that extends PayChangeRequest. It adds the bind
 * source, card info and type, client pass and its type, device id, mobile-change flag, OTP info,
 * remind date and a reserved channel field. Callers fill it through setters before it is used, and
 * no value is checked or derived here.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddPayChangeCardRequest extends PayChangeRequest {
    private String bindSource;
    private String cardInfo;
    private String cardType;
    private String channelReserved;
    private String clientPass;
    private String clientPassType;
    private String deviceId;
    /**
     * A primitive boolean, so it reads false until setMobileChangeFlag is called, whereas every
     * other field reads null until set.
     */
    private boolean mobileChangeFlag;
    /**
     * Held by reference, so changes made to the OtpInfo after setOtpInfo are visible through this
     * request.
     */
    private OtpInfo otpInfo;
    private String remindDate;

    public AddPayChangeCardRequest() {
    }

    public String getBindSource() {
        return this.bindSource;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannelReserved() {
        return this.channelReserved;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getRemindDate() {
        return this.remindDate;
    }

    /**
     * Uses the is-prefix because the field is a primitive boolean, while the other accessors use
     * get.
     */
    public boolean isMobileChangeFlag() {
        return this.mobileChangeFlag;
    }

    public void setBindSource(String bindSource) {
        this.bindSource = bindSource;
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

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobileChangeFlag(boolean mobileChangeFlag) {
        this.mobileChangeFlag = mobileChangeFlag;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }
}
