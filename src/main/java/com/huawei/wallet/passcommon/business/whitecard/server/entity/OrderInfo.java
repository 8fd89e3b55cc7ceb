/*
 * Plain holder for the order part of a scan result: descriptive order fields with getters and
 * setters, then payment-order fields that have setters only. Every field is a public String, so
 * amounts, times and statuses are kept as the text they arrive as; nothing here parses or checks
 * them, and unset fields stay null. The second group can still be read through direct field
 * access, since it has no getters.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.entity;

public class OrderInfo {
    /**
     * Kept as text, so a value such as 12.50 is neither rounded nor validated here; any arithmetic
     * needs parsing by the reader.
     */
    public String orderAmount;
    public String orderChannel;
    public String orderCurrency;
    public String orderDesc;
    public String orderId;
    public String orderMerchant;
    public String orderPayer;
    public String orderRemark;
    public String orderSource;
    public String orderStatus;
    /**
     * Held as text with no format check, so ordering orders by this field needs parsing first.
     */
    public String orderTime;
    public String orderType;

    public String getOrderDesc() {
        return this.orderDesc;
    }

    public String getOrderMerchant() {
        return this.orderMerchant;
    }

    public String getOrderCurrency() {
        return this.orderCurrency;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getOrderSource() {
        return this.orderSource;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderPayer() {
        return this.orderPayer;
    }

    public String getOrderChannel() {
        return this.orderChannel;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderRemark() {
        return this.orderRemark;
    }

    /**
     * Setters assign without copying or validation; null or empty input is stored as is.
     */
    public void setOrderDesc(String orderDesc2) {
        this.orderDesc = orderDesc2;
    }

    public void setOrderMerchant(String orderMerchant2) {
        this.orderMerchant = orderMerchant2;
    }

    public void setOrderCurrency(String orderCurrency2) {
        this.orderCurrency = orderCurrency2;
    }

    public void setOrderTime(String orderTime2) {
        this.orderTime = orderTime2;
    }

    public void setOrderSource(String orderSource2) {
        this.orderSource = orderSource2;
    }

    public void setOrderId(String orderId2) {
        this.orderId = orderId2;
    }

    public void setOrderType(String orderType2) {
        this.orderType = orderType2;
    }

    public void setOrderStatus(String orderStatus2) {
        this.orderStatus = orderStatus2;
    }

    public void setOrderPayer(String orderPayer2) {
        this.orderPayer = orderPayer2;
    }

    public void setOrderChannel(String orderChannel2) {
        this.orderChannel = orderChannel2;
    }

    public void setOrderAmount(String orderAmount2) {
        this.orderAmount = orderAmount2;
    }

    public void setOrderRemark(String orderRemark2) {
        this.orderRemark = orderRemark2;
    }

    // Payment order fields of the scan result, set by RequestScanResultTask
    public String paymentType;
    public String petalPayOrder;
    public String tn;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    /**
     * Shares its name with PaymentInfo.transTime, but the two are separate fields, and setting one
     * leaves the other unchanged.
     */
    public String transTime;
    public String payOrderNo;

    /**
     * Setters in this group use the field name for the parameter, so the this prefix is what
     * writes the field; dropping it would assign the parameter to itself and leave the field null.
     */
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPetalPayOrder(String petalPayOrder) {
        this.petalPayOrder = petalPayOrder;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }
}
