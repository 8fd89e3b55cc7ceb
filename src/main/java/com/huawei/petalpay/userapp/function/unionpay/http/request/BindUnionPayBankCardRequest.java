/*
 * Request bean on BindBaseRequest for binding a bank card, holding card, channel, order,
 * verification and campaign values. Callers populate it through setters. Nothing here is validated
 * or defaulted, so every field stays null until set.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * Bind UnionPay Bank Card Request.
 *
 */
@KeepNotProguard
public class BindUnionPayBankCardRequest extends BindBaseRequest {
    private String activityCode;

    /**
     * Holds null until setAwardIds is called; null and an empty list are kept distinct.
     */
    private List<String> awardIds;

    private String bankCode;

    private String cardType;

    /**
     * channel and channelCode are separate fields, and setting one never fills the other.
     */
    private String channel;

    private String channelCode;

    private String channelPage;

    private String mercOrderNo;

    private String mobileNo;

    private String receiptNo;

    private String temporaryToken;

    private String transType;

    private String verifyCode;

    /**
     * Each accessor reads or writes a single field directly with no side effects.
     */
    public String getActivityCode() {
        return this.activityCode;
    }

    public List<String> getAwardIds() {
        return this.awardIds;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getChannelPage() {
        return this.channelPage;
    }

    public String getMercOrderNo() {
        return this.mercOrderNo;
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

    public String getTransType() {
        return this.transType;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list show
     * up in this request.
     */
    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
