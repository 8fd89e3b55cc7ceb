/*
 * Mutable holder for a deposit product's display and terms data. It covers bank, names and
 * descriptions, protocol details, reached and unreached interest rates, corner and bottom tags,
 * and nested promotion details. Each field is set and read unchanged through plain accessors, with
 * no parsing or checks. Rates and flags such as isAutoRenew are kept as strings, while index and
 * remindDays are ints. clone gives a field-by-field shallow copy, so the copy and its source share
 * the same DepositPromotionInfo object.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ProductInfo implements Cloneable {
    private String balancePerDay;
    private String bankId;
    private String bankName;
    private String briefUrl;
    private String cornerMark;
    /**
     * Nested promotion object. clone copies only this reference, so a clone and its source see the
     * same instance.
     */
    private DepositPromotionInfo depositPromotionInfo;
    /**
     * A primitive int, so an unset index reads as 0 rather than null.
     */
    private int index;
    /**
     * Kept as a string; this class does no boolean conversion.
     */
    private String isAutoRenew;
    private String leftBottomFunTag;
    private String policy;
    private String productBrief;
    private String productDesc;
    private String productId;
    private String productName;
    private String protocolName;
    private String protocolPeriod;
    private String protocolUrl;
    /**
     * Rate text is stored verbatim, and nothing here compares it with unReachedInterestRate.
     */
    private String reachedInterestRate;
    /**
     * An int that defaults to 0, while the neighbouring watchDays is a String that defaults to
     * null.
     */
    private int remindDays;
    private String reserved;
    private String rightBottomFunTag;
    private String settlementInfo;
    private String settlementPolicy;
    private String tips;
    private String unReachedInterestRate;
    private String watchDays;

    /**
     * Returns Object, so callers cast the result to ProductInfo.
     */
    @Override
    public Object clone() {
        Object obj;
        try {
            // Object.clone copies each field value: ints are duplicated, and the strings and the
            // promotion object are shared by reference.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            // On this path the result is a fresh ProductInfo with every field at its default, not
            // a copy of this one.
            LogPayChange.debug("productinfo", "CloneNotSupportedException", false);
            obj = new ProductInfo();
        }
        return obj;
    }

    public String getBalancePerDay() {
        return this.balancePerDay;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBriefUrl() {
        return this.briefUrl;
    }

    public String getCornerMark() {
        return this.cornerMark;
    }

    /**
     * Returns the live nested object, so changes made through it also affect any clone of this
     * product.
     */
    public DepositPromotionInfo getDepositPromotionInfo() {
        return this.depositPromotionInfo;
    }

    public int getIndex() {
        return this.index;
    }

    public String getIsAutoRenew() {
        return this.isAutoRenew;
    }

    public String getLeftBottomFunTag() {
        return this.leftBottomFunTag;
    }

    public String getPolicy() {
        return this.policy;
    }

    public String getProductBrief() {
        return this.productBrief;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProtocolName() {
        return this.protocolName;
    }

    public String getProtocolPeriod() {
        return this.protocolPeriod;
    }

    public String getProtocolUrl() {
        return this.protocolUrl;
    }

    public String getReachedInterestRate() {
        return this.reachedInterestRate;
    }

    public int getRemindDays() {
        return this.remindDays;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getRightBottomFunTag() {
        return this.rightBottomFunTag;
    }

    public String getSettlementInfo() {
        return this.settlementInfo;
    }

    public String getSettlementPolicy() {
        return this.settlementPolicy;
    }

    public String getTips() {
        return this.tips;
    }

    public String getUnReachedInterestRate() {
        return this.unReachedInterestRate;
    }

    public String getWatchDays() {
        return this.watchDays;
    }

    public void setBalancePerDay(String balancePerDay) {
        this.balancePerDay = balancePerDay;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBriefUrl(String briefUrl) {
        this.briefUrl = briefUrl;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    /**
     * Stores the caller's reference without copying, so later changes by the caller show through
     * this product.
     */
    public void setDepositPromotionInfo(DepositPromotionInfo depositPromotionInfo) {
        this.depositPromotionInfo = depositPromotionInfo;
    }

    /**
     * Accepts any int, including negative values; no range is enforced.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsAutoRenew(String isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    public void setLeftBottomFunTag(String leftBottomFunTag) {
        this.leftBottomFunTag = leftBottomFunTag;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setProductBrief(String productBrief) {
        this.productBrief = productBrief;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolPeriod(String protocolPeriod) {
        this.protocolPeriod = protocolPeriod;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setReachedInterestRate(String reachedInterestRate) {
        this.reachedInterestRate = reachedInterestRate;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setRightBottomFunTag(String rightBottomFunTag) {
        this.rightBottomFunTag = rightBottomFunTag;
    }

    public void setSettlementInfo(String settlementInfo) {
        this.settlementInfo = settlementInfo;
    }

    public void setSettlementPolicy(String settlementPolicy) {
        this.settlementPolicy = settlementPolicy;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Stored verbatim, like reachedInterestRate.
     */
    public void setUnReachedInterestRate(String unReachedInterestRate) {
        this.unReachedInterestRate = unReachedInterestRate;
    }

    public void setWatchDays(String watchDays) {
        this.watchDays = watchDays;
    }
}
