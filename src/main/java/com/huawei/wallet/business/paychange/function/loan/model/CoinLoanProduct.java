/*
 * Holds one loan product's display and terms data as plain text fields with matching getters and
 * setters. Nothing is parsed, validated or defaulted, so unset fields read back as null. Unlike
 * LoanProductInfo, it is not Serializable, has no bank id, and keeps the index as a boxed Integer.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanProduct {
    private String applyElements;

    private String applyProtocol;

    private String briefUrl;

    private String cornerMark;

    /**
     * The rate and quota are kept as strings; any numeric parsing or formatting happens in the
     * code that reads them.
     */
    private String dailyRate;

    private String debitProtocol;

    /**
     * A boxed Integer, so it is null when never set, and unboxing getIndexd's result into an int
     * then throws a NullPointerException.
     */
    private Integer indexd;

    private String maxQuota;

    /**
     * Raw text that this class never parses, whereas LoanProductInfo.getPaymentMethodMap parses
     * its own copy as JSON.
     */
    private String paymentMethods;

    private String productId;

    private String productName;

    private String tips;

    public String getApplyElements() {
        return applyElements;
    }

    public String getApplyProtocol() {
        return applyProtocol;
    }

    public String getBriefUrl() {
        return briefUrl;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getDailyRate() {
        return dailyRate;
    }

    public String getDebitProtocol() {
        return debitProtocol;
    }

    public Integer getIndexd() {
        return indexd;
    }

    public String getMaxQuota() {
        return maxQuota;
    }

    public String getPaymentMethods() {
        return paymentMethods;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTips() {
        return tips;
    }

    public void setApplyElements(String applyElements) {
        this.applyElements = applyElements;
    }

    public void setApplyProtocol(String applyProtocol) {
        this.applyProtocol = applyProtocol;
    }

    public void setBriefUrl(String briefUrl) {
        this.briefUrl = briefUrl;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setDebitProtocol(String debitProtocol) {
        this.debitProtocol = debitProtocol;
    }

    public void setIndexd(Integer indexd) {
        this.indexd = indexd;
    }

    public void setMaxQuota(String maxQuota) {
        this.maxQuota = maxQuota;
    }

    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
