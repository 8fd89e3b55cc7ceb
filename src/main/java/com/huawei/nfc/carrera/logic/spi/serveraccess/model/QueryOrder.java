/*
 * Holds one order read back from the server-access layer. Every attribute is a public String that
 * starts as null and has a getter; most also have a setter, so an instance can be filled through
 * setters or by writing the fields directly. The class also holds a table of String code
 * constants. getOrderNo and getStatus are second names for orderId and orderStatus. It is
 * Serializable with a fixed serialVersionUID, so an instance can be written out and read back.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import java.io.Serializable;

/**
 * Fields are public as well as having accessors, so any code may bypass the setters. No method
 * here validates, trims or normalises a value.
 */
public class QueryOrder implements Serializable {

    /**
     * Amounts such as amount and refundAmount are kept as raw Strings with no parsing or unit
     * handling. A caller that needs a number must parse the text itself and handle null.
     */
    public String amount = null;
    /**
     * The codes are Strings, not ints, so a match needs String.equals on the exact text, for
     * example "1001".equals(status); == would compare references.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_1000 = "1000";
    public static final String CODE_1001 = "1001";
    public static final String CODE_1001_ALT = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1002_ALT = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1008 = "1008";
    public static final String CODE_1011 = "1011";
    public static final String CODE_1013 = "1013";
    public static final String CODE_1015 = "1015";
    public static final String CODE_1101 = "1101";
    public static final String CODE_1102 = "1102";
    public static final String CODE_1103 = "1103";
    public static final String CODE_1104 = "1104";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";
    public static final String CODE_15 = "15";
    public static final String CODE_1502 = "1502";
    public static final String CODE_1503 = "1503";
    public static final String CODE_16 = "16";
    public static final String CODE_1601 = "1601";
    public static final String CODE_1602 = "1602";
    public static final String CODE_1603 = "1603";
    public static final String CODE_1606 = "1606";
    public static final String CODE_1612 = "1612";
    public static final String CODE_1302 = "1302";
    public String cardNo = null;
    public static final String CODE_2 = "2";
    public String createTime = null;
    public static final String CODE_3 = "3";
    public String endTime = null;
    public static final String CODE_4 = "4";
    public String issuerId = null;
    public static final String CODE_5 = "5";
    public String merchantId = null;
    public static final String CODE_53 = "53";
    public static final String CODE_54 = "54";
    public static final String CODE_6 = "6";
    public String orderStatus = null;
    public static final String CODE_61 = "61";
    public String orderType = null;
    public static final String CODE_62 = "62";
    public String productId = null;
    public static final String CODE_63 = "63";
    public String refundAmount = null;
    public static final String CODE_64 = "64";
    public String remark = null;
    public static final String CODE_7 = "7";
    public String startTime = null;
    public static final String CODE_8 = "8";
    public String transactionId = null;
    public static final String CODE_801 = "801";
    public static final String CODE_802 = "802";
    public static final String CODE_803 = "803";
    public static final String CODE_804 = "804";
    public static final String CODE_813 = "813";
    public static final String CODE_814 = "814";
    public static final String CODE_815 = "815";
    public static final String CODE_900 = "900";
    public static final String CODE_901 = "901";
    public static final String CODE_902 = "902";
    public static final String CODE_903 = "903";
    public static final String CODE_906 = "906";
    public static final String CODE_907 = "907";
    public static final String CODE_908 = "908";
    public static final String CODE_909 = "909";
    public static final String CODE_911 = "911";
    public static final String CODE_912 = "912";
    public static final String CODE_913 = "913";
    public static final String CODE_950 = "950";
    public static final String CODE_951 = "951";
    public static final String CODE_952 = "952";
    public static final String CODE_953 = "953";
    public static final String CODE_954 = "954";
    public static final String CODE_956 = "956";
    public static final String CODE_957 = "957";
    public static final String CODE_955 = "955";
    public static final String CODE_999 = "999";
    /**
     * The only code in this table whose value is not made of digits, so it cannot go through
     * numeric parsing like the others.
     */
    public static final String CODE_ABANDON_BALANCE = "AbandonBalance";
    /**
     * Java serialization checks this value on read, so changing it makes instances stored under
     * the old value fail with InvalidClassException. A field added later reads back as null from
     * older data.
     */
    private static final long serialVersionUID = 1;
    public String appId = null;
    public String userId = null;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRefundAmount() {
        return this.refundAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * subStatus, rechargeMoney, aid, cardId, spOrderId, ticketInfo and refundReason have getters
     * but no setters, so these values can only be stored by assigning the public field directly.
     */
    public String orderId = null;
    public String productName = null;
    public String orderTime = null;
    public String currency = null;
    public String payType = null;
    public String refundStatus = null;
    public String rechargeStatus = null;
    public String subStatus = null;
    public String rechargeMoney = null;
    public String aid = null;
    public String cardId = null;
    public String spOrderId = null;
    public String ticketInfo = null;
    public String refundReason = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public String getAid() {
        return aid;
    }

    public String getCardId() {
        return cardId;
    }

    public String getSpOrderId() {
        return spOrderId;
    }

    public String getTicketInfo() {
        return ticketInfo;
    }

    public String getRefundReason() {
        return refundReason;
    }

    /** How far the recharge of the order got on the card; empty while it has not started. */
    public String getRechargeStatus() {
        // Returns the stored value as is, with no default substituted, so a fresh instance gives
        // null until setRechargeStatus or a direct field write stores something.
        return rechargeStatus;
    }

    /** The order number is the order id. */
    public String getOrderNo() {
        // There is no separate order-number field or setter. To change what this returns, call
        // setOrderId or write orderId, which also changes getOrderId.
        return orderId;
    }

    /** The status codes (CODE_*) are the order status. */
    public String getStatus() {
        // Reads the same field as getOrderStatus, so setOrderStatus or a write to orderStatus
        // changes both results.
        return orderStatus;
    }

    /** CPLC of the secure element the order was placed for; null when the server sent none. */
    public String cplc = null;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
