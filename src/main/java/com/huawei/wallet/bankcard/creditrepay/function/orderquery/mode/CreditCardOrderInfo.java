/*
 * Holds one credit card repayment order as returned by the order query and handed to
 * CardRepayListTask's callback. It is a plain bean: every field has a getter and setter, and
 * nothing is checked or converted.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode;

import com.huawei.wallet.model.unicard.BaseInfo;

/**
 * Amounts and times are kept as the strings supplied, so any parsing or formatting is up to the
 * code that reads them.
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
     * This is the only field with a set default. All the others stay null until their setter is
     * called, so readers must handle null.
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

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getPayCard() {
        return this.payCard;
    }

    public void setPayCard(String payCard) {
        this.payCard = payCard;
    }

    public String getCreditcard() {
        return this.creditcard;
    }

    public void setCreditcard(String creditcard) {
        this.creditcard = creditcard;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUnionOrderId() {
        return this.unionOrderId;
    }

    public void setUnionOrderId(String unionOrderId) {
        this.unionOrderId = unionOrderId;
    }

    public String getOrderCreateTime() {
        return this.orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns false unless setMonthlyItem(true) has been called, since the field starts as false.
     */
    public boolean isMonthlyItem() {
        return this.monthlyItem;
    }

    public void setMonthlyItem(boolean monthlyItem) {
        this.monthlyItem = monthlyItem;
    }

    /**
     * Kept apart from amount and filled through its own setter; nothing here links the two values.
     */
    public String getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCreditCardHolderName() {
        return this.creditCardHolderName;
    }

    /**
     * The holder name is stored exactly as given, with no masking or trimming in this class.
     */
    public void setCreditCardHolderName(String creditCardHolderName) {
        this.creditCardHolderName = creditCardHolderName;
    }
}
