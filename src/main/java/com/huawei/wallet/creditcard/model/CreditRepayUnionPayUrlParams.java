/*
 * Holds seven string parameters for a UnionPay URL request, including institution codes, business
 * type, redirect URL, channel code and card number. Each value is stored exactly as given, with no
 * trimming, formatting or validation. Every field starts null and changes only through its setter.
 */
package com.huawei.wallet.creditcard.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CreditRepayUnionPayUrlParams {

    /**
     * 合作机构号
     */
    private String coopInsCd;

    /**
     * 内部系统ID
     */
    private String innersysId;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 重定向URL
     */
    private String redirectUrl;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 卡号
     */
    private String cardNumber;

    /**
     * Kept under the name issInsIdCd; null until setIssInsIdCd is called.
     */
    private String issInsIdCd;

    public String getBusinessType() {
        return this.businessType;
    }

    /**
     * Returns the card number exactly as it was set, with no masking.
     */
    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getCoopInsCd() {
        return this.coopInsCd;
    }

    public String getInnersysId() {
        return this.innersysId;
    }

    public String getIssInsIdCd() {
        return this.issInsIdCd;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Stores the value unchanged, so any required format must be applied by the caller.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCoopInsCd(String coopInsCd) {
        this.coopInsCd = coopInsCd;
    }

    public void setInnersysId(String innersysId) {
        this.innersysId = innersysId;
    }

    public void setIssInsIdCd(String issInsIdCd) {
        this.issInsIdCd = issInsIdCd;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
