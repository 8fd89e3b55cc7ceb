/*
 * Holds one order's identity, amounts, currency, merchant, product, status and timing fields, all
 * as plain strings. Getters return what the setters last stored, or null. Nothing parses amounts
 * or times, checks status values or relates one field to another.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 订单信息
 */
@KeepNotProguard
public class OrderInfo {
    private String userId;
    /**
     * amount and payAmount are stored independently; nothing here derives one from the other or
     * compares them.
     */
    private String amount;
    private String payAmount;
    /**
     * orderTime and tradeTime are separate strings, kept in whatever format the caller supplies.
     */
    private String orderTime;
    private String orderId;
    /**
     * type, tradeStatus and tradeType are free-form; this class defines no allowed values for
     * them.
     */
    private String type;
    private String currency;
    private String payInfo;
    private String merId;
    private String merName;
    private String productName;
    private String tradeStatus;
    private String tradeType;
    /**
     * This value is only stored; the class does not resolve it to another OrderInfo.
     */
    private String relOrderId;
    private String tradeTime;
    /**
     * Stored regardless of tradeStatus, so it may be set on an order of any status.
     */
    private String failReason;
    private String requestId;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getMerId() {
        return merId;
    }

    public String getMerName() {
        return merName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getProductName() {
        return productName;
    }

    public String getRelOrderId() {
        return relOrderId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRelOrderId(String relOrderId) {
        this.relOrderId = relOrderId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
