/*
 * Mutable order record in which every value is a string: ids, amounts, times, codes and status,
 * each with a getter and setter. orderStatus starts as "0" and all other public fields start null,
 * so a new order reads as new with nothing else known. Status codes are fixed by the STATUS_
 * constants. orderType, orderNo and requestId are private and can only be reached through
 * accessors, while the remaining fields are public and can also be written directly.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

public class ApplyOrder {
    /**
     * Status values are strings, not ints, so checks against them compare text: "03" and "3" are
     * different values, and a status stored as "03" would not match STATUS_CANCELLED.
     */
    public static final String STATUS_CANCELLED = "3";
    public static final String STATUS_DONE = "2";
    public static final String STATUS_FAILED = "4";
    public static final String STATUS_NEW = "0";
    public static final String STATUS_PAID = "1";
    public static final String STATUS_REFUNDED = "7";
    /**
     * These fields are public and mutable, so code can change them without going through the
     * setters. The setters make no checks either, so null or any text is stored as given.
     */
    public String aidCode = null;
    /**
     * amount and feeAmount are held as text, so arithmetic needs parsing first: joining "10" and
     * "2" as strings gives "102", not 12.
     */
    public String amount = null;
    public String applyTime = null;
    public String cardInfo = null;
    public String channelCode = null;
    public String currency = null;
    public String deviceId = null;
    public String errorCode = null;
    public String expireTime = null;
    public String extra1 = null;
    public String feeAmount = null;
    public String merchantId = null;
    public String orderDesc = null;
    public String orderId = null;
    /**
     * Starts as "0", the same text as STATUS_NEW, so a new order reads as new until setOrderStatus
     * changes it.
     */
    public String orderStatus = "0";
    public String payChannel = null;
    public String productId = null;
    public String remark = null;
    public String reserveData = null;
    public String seqNo = null;
    public String serviceType = null;
    public String statusCode = null;
    public String ticketNo = null;
    public String tokenSerial = null;

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setTokenSerial(String tokenSerial) {
        this.tokenSerial = tokenSerial;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setAidCode(String aidCode) {
        this.aidCode = aidCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setReserveData(String reserveData) {
        this.reserveData = reserveData;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared among the setters but, like the fields at the top, public and null until set.
     */
    public String userId = null;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Writes tradeNo, which is declared just below; where a field sits in the class has no effect
     * on this.
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String tradeNo = null;

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getTokenSerial() {
        return this.tokenSerial;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getAidCode() {
        return this.aidCode;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderDesc() {
        return this.orderDesc;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getReserveData() {
        return this.reserveData;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getTicketNo() {
        return this.ticketNo;
    }

    /**
     * These three are private, unlike the fields above, so getters and setters are the only way to
     * reach them.
     */
    private String orderType;
    private String orderNo;

    /** Id of the apply request that created the order. */
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
