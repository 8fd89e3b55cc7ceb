/*
 * Data holder for one card issuer: its id, its name and two support flags. The id is read from the
 * JSON key issuerid through the SerializedName annotation, and the other fields match by their own
 * names.
 */
package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 银行信息
 *
 */
@KeepNotProguard
public class SupportBankInfo {

    /**
     * Both support flags are strings as received, not booleans, so callers compare the text
     * themselves.
     */
    private String isSupportCreditCard;

    private String isSupportDebitCard;

    @SerializedName("issuerid")
    private String issuerId;

    private String issuerName;

    /**
     * 获取是支持信用卡
     *
     * @return String
     */
    public String getIsSupportCreditCard() {
        return isSupportCreditCard;
    }

    /**
     * 获取是否支持借记卡
     *
     * @return String
     */
    public String getIsSupportDebitCard() {
        return isSupportDebitCard;
    }

    /**
     * 获取银行卡id
     *
     * @return String
     */
    public String getIssuerId() {
        return issuerId;
    }

    /**
     * 获取发卡机构名字
     *
     * @return String
     */
    public String getIssuerName() {
        return issuerName;
    }

    /**
     * 设置是支持信用卡
     *
     * @param isSupportCreditCard 是支持信用卡
     */
    public void setIsSupportCreditCard(String isSupportCreditCard) {
        this.isSupportCreditCard = isSupportCreditCard;
    }

    /**
     * 设置是否支持借记卡
     *
     * @param isSupportDebitCard 是否支持借记卡
     */
    public void setIsSupportDebitCard(String isSupportDebitCard) {
        this.isSupportDebitCard = isSupportDebitCard;
    }

    /**
     * 设置银行id
     *
     * @param issuerId id
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * 设置发卡机构名字
     *
     * @param issuerName name
     */
    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }
}
