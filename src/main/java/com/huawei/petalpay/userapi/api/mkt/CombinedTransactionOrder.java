/*
 * Mutable holder for a combined transaction. It carries header fields for the combining merchant
 * and the system order number, totals, status and trade time, plus the list of
 * CombinedSubTransOrder entries it spans. Data nests downward: this object holds sub-transactions,
 * each sub-transaction holds a CombinedSubMercOrder, and that order holds a GoodsInfo. No accessor
 * validates or copies anything, so getCombinedSubTransOrders returns the same list instance that
 * was set, and changes made through it show up here.
 */
package com.huawei.petalpay.userapi.api.mkt;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 合单交易订单
 */
@KeepNotProguard
public class CombinedTransactionOrder {
    /**
     * String fields that are never set stay null, so readers must handle null.
     */
    private String combinedAppId;

    /**
     * 合单商户号
     */
    private String combinedMercNo;

    /**
     * 合单商户订单号
     */
    private String combinedMercOrderNo;

    /**
     * 合单商户简称
     */
    private String combinedMercShortName;

    /**
     * 子交易
     */
    private List<CombinedSubTransOrder> combinedSubTransOrders;

    /**
     * 系统交易订单号
     */
    private String combinedSysTransOrderNo;

    private String currency;

    /**
     * 合单模式
     */
    private String mercMode;

    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * Both totals are longs that default to 0. Nothing in this class checks them against the sums
     * of the sub-transactions' paymentAmount or promotionAmount.
     */
    private long paymentAmount;
    private long promotionAmount;
    private String tradeSummary;
    /**
     * tradeTime is held as a raw string; no format is parsed or enforced here.
     */
    private String tradeTime;

    public String getCombinedAppId() {
        return combinedAppId;
    }

    public String getCombinedMercNo() {
        return combinedMercNo;
    }

    public String getCombinedMercOrderNo() {
        return combinedMercOrderNo;
    }

    public String getCombinedMercShortName() {
        return combinedMercShortName;
    }

    public List<CombinedSubTransOrder> getCombinedSubTransOrders() {
        return combinedSubTransOrders;
    }

    public String getCombinedSysTransOrderNo() {
        return combinedSysTransOrderNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMercMode() {
        return mercMode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getPaymentAmount() {
        return paymentAmount;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setCombinedAppId(String combinedAppId) {
        this.combinedAppId = combinedAppId;
    }

    public void setCombinedMercNo(String combinedMercNo) {
        this.combinedMercNo = combinedMercNo;
    }

    public void setCombinedMercOrderNo(String combinedMercOrderNo) {
        this.combinedMercOrderNo = combinedMercOrderNo;
    }

    public void setCombinedMercShortName(String combinedMercShortName) {
        this.combinedMercShortName = combinedMercShortName;
    }

    /**
     * The reference is stored as given, and both null and an empty list are accepted.
     */
    public void setCombinedSubTransOrders(List<CombinedSubTransOrder> combinedSubTransOrders) {
        this.combinedSubTransOrders = combinedSubTransOrders;
    }

    public void setCombinedSysTransOrderNo(String combinedSysTransOrderNo) {
        this.combinedSysTransOrderNo = combinedSysTransOrderNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMercMode(String mercMode) {
        this.mercMode = mercMode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPromotionAmount(long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
