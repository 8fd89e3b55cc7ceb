package com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode;

import com.huawei.wallet.model.unicard.BaseInfo;

/**
 * Data holder for one repayment order as delivered in the order query result. Amounts, times,
 * status and identifiers are all kept as raw strings. Nothing here parses or validates them, so
 * callers must convert and check them themselves.
 */
public class CreditCardOrderInfo extends BaseInfo {
    private String amount;
    private String cardRefId;
    private String cid;
    private String cplc;
    private String creditCardHolderName;
    private String creditcard;
    private String deviceId;
    private String issuerId;
    private String itemId;
    /**
     * monthlyItem is the only non-string field. It stays false unless setMonthlyItem is called.
     */
    private boolean monthlyItem = false;
    private String orderCreateTime;
    private String orderId;
    private String orderStatus;
    private String payCard;
    private String totalAmount;
    private String unionOrderId;
    private String updateTime;
    private String userId;

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String str) {
        this.itemId = str;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String str) {
        this.cplc = str;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String str) {
        this.cardRefId = str;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String str) {
        this.cid = str;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public String getPayCard() {
        return this.payCard;
    }

    public void setPayCard(String str) {
        this.payCard = str;
    }

    public String getCreditcard() {
        return this.creditcard;
    }

    public void setCreditcard(String str) {
        this.creditcard = str;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public void setOrderStatus(String str) {
        this.orderStatus = str;
    }

    public String getUnionOrderId() {
        return this.unionOrderId;
    }

    public void setUnionOrderId(String str) {
        this.unionOrderId = str;
    }

    public String getOrderCreateTime() {
        return this.orderCreateTime;
    }

    public void setOrderCreateTime(String str) {
        this.orderCreateTime = str;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String str) {
        this.updateTime = str;
    }

    public boolean isMonthlyItem() {
        return this.monthlyItem;
    }

    public void setMonthlyItem(boolean z) {
        this.monthlyItem = z;
    }

    /**
     * totalAmount is stored separately from amount. This class neither computes nor checks either
     * one from the other.
     */
    public String getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(String str) {
        this.totalAmount = str;
    }

    public String getCreditCardHolderName() {
        return this.creditCardHolderName;
    }

    public void setCreditCardHolderName(String str) {
        this.creditCardHolderName = str;
    }
}
