/*
 * Describes one bank card bound for financial use, with its bind id, card numbers, issuer, display
 * data, phone number, signing flag and limits. Every value, limits included, is a String stored as
 * given, with no parsing or range check. Callers turn limits into numbers themselves and must
 * handle null or non-numeric text.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 金融绑卡信息
 */
@KeepNotProguard
public class FinancialBindCard {

    /**
     * 绑卡记录id，用于区分卡
     */
    private String bindId;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡来源
     */
    private String cardSource;

    /**
     * 图片
     */
    private String iconUrl;

    /**
     * 标记，表示是否已签约
     * 0未签
     * 1已经签约
     */
    private String isSign;

    /**
     * 发卡行id
     */
    private String issuerId;

    /**
     * 发卡行名称
     */
    private String issuerName;

    /**
     * 卡号后4位
     */
    private String lastDigits;

    /**
     * 颜色（r,g,b）
     */
    private String mainColor;

    /**
     * 手机号
     */
    private String mobileNo;

    /**
     * 单日消费限额
     */
    private String payDayLimit;

    /**
     * 单笔消费限额
     */
    private String payLimit;

    /**
     * 单日转入限额
     */
    private String rechargeDayLimit;

    /**
     * 单日零钱包外账户余额转入至活期综合账户的累计限额
     */
    private String rechargeDayLimitNew;

    /**
     * 单笔转入限额
     */
    private String rechargeLimit;

    /**
     * 单笔零钱包外账户余额转入至活期综合账户的累计限额
     */
    private String rechargeLimitNew;

    public String getBindId() {
        return bindId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSource() {
        return cardSource;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * A string flag, so test it with "1".equals(...) rather than parsing; values other than "0"
     * and "1" pass through unchanged.
     */
    public String getIsSign() {
        return isSign;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    /**
     * Stored independently of cardNo; this class never derives one value from the other.
     */
    public String getLastDigits() {
        return lastDigits;
    }

    /**
     * One "r,g,b" string, for example "255,0,0"; a caller splits on commas to get the three
     * channel values.
     */
    public String getMainColor() {
        return mainColor;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Returned as the raw string; an empty or null value reaches the caller unchanged.
     */
    public String getPayDayLimit() {
        return payDayLimit;
    }

    public String getPayLimit() {
        return payLimit;
    }

    public String getRechargeDayLimit() {
        return rechargeDayLimit;
    }

    /**
     * The "New" limits are separate fields from rechargeDayLimit and rechargeLimit and are never
     * computed from them here.
     */
    public String getRechargeDayLimitNew() {
        return rechargeDayLimitNew;
    }

    public String getRechargeLimit() {
        return rechargeLimit;
    }

    public String getRechargeLimitNew() {
        return rechargeLimitNew;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPayDayLimit(String payDayLimit) {
        this.payDayLimit = payDayLimit;
    }

    public void setPayLimit(String payLimit) {
        this.payLimit = payLimit;
    }

    public void setRechargeDayLimit(String rechargeDayLimit) {
        this.rechargeDayLimit = rechargeDayLimit;
    }

    public void setRechargeDayLimitNew(String rechargeDayLimitNew) {
        this.rechargeDayLimitNew = rechargeDayLimitNew;
    }

    public void setRechargeLimit(String rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public void setRechargeLimitNew(String rechargeLimitNew) {
        this.rechargeLimitNew = rechargeLimitNew;
    }
}
