/*
 * Holds the combined-payment order from order creation. It carries the combined app ID, merchant
 * number and merchant order number, status, system transaction number, currency, payment and
 * promotion amounts, summary, merchant short name, business mode and trade time. Its
 * combinedSubTransOrders list has one CombinedSubTransactionOrder per sub-transaction, and each of
 * those leads down to a CombinedSubMercOrder, forming a three-level tree. CreateOrderResponse
 * holds this object alongside the single-merchant transOrder. The class only stores values set
 * through setters and computes nothing, so totals here are never checked against the sub-orders.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import java.util.List;

/**
 * 合单支付订单详情
 */
public class CombinedTransactionOrder {
    /**
     * 商户应用ID
     */
    private String combinedAppId;

    /**
     * 合单商户号
     */
    private String combinedMercNo;

    /**
     * 商户订单号
     */
    private String combinedMercOrderNo;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 系统订单号
     */
    private String combinedSysTransOrderNo;

    /**
     * 子订单
     */
    private List<CombinedSubTransactionOrder> combinedSubTransOrders;

    /**
     * 币种
     */
    private String currency;

    /**
     *  支付金额
     */
    private long paymentAmount;

    /**
     * 优惠金额
     */
    private long promotionAmount;

    /**
     * 交易概要
     */
    private String tradeSummary;

    /**
     * 商户名称
     */
    private String combinedMercShortName;

    /**
     * 经营模式
     */
    private String mercMode;

    /**
     * 交易时间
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

    /**
     * Returns the stored list itself, so changes made through it alter this order. It is null when
     * never set.
     */
    public List<CombinedSubTransactionOrder> getCombinedSubTransOrders() {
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

    /**
     * Payment and promotion amounts are separate longs, and nothing here derives one from the
     * other or sums the sub-transaction amounts.
     */
    public long getPaymentAmount() {
        return paymentAmount;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    /**
     * Trade time and order status are kept as raw strings with no parsing, so any format checks
     * belong to callers.
     */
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

    public void setCombinedSubTransOrders(List<CombinedSubTransactionOrder> combinedSubTransOrders) {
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
