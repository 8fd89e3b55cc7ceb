/*
 * Top-level holder for one scan result, bundling identifiers, notify type, timestamps and the
 * nested OrderInfo, PaymentInfo and AppendInformation objects. Its fields are private and reached
 * only through the accessors, unlike the nested entities, whose fields are public. Nested objects
 * are held by reference, so a caller that changes an OrderInfo after setOrderInfo sees the change
 * through getOrderInfo.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ScanResult {
    /**
     * Null until setAppendInfo runs, as are the order and payment parts until set, so readers
     * should check before dereferencing.
     */
    private AppendInformation appendInfo;
    private String notifyType;
    private OrderInfo orderInfo;
    private String passTypeIdentifier;
    private String passVersion;
    private PaymentInfo paymentInfo;
    private String serialNumber;
    /**
     * Kept as text with no parsing, so any conversion to a time value happens in the reader.
     */
    private String timestamp;
    private String transId;
    private String userDeviceId;

    public AppendInformation getAppendInfo() {
        return this.appendInfo;
    }

    public String getNotifyType() {
        return this.notifyType;
    }

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    public PaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public void setAppendInfo(AppendInformation appendInfo2) {
        this.appendInfo = appendInfo2;
    }

    public void setNotifyType(String notifyType2) {
        this.notifyType = notifyType2;
    }

    public void setOrderInfo(OrderInfo orderInfo2) {
        this.orderInfo = orderInfo2;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier2) {
        this.passTypeIdentifier = passTypeIdentifier2;
    }

    public void setPassVersion(String passVersion2) {
        this.passVersion = passVersion2;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo2) {
        this.paymentInfo = paymentInfo2;
    }

    public void setSerialNumber(String serialNumber2) {
        this.serialNumber = serialNumber2;
    }

    public void setTimestamp(String timestamp2) {
        this.timestamp = timestamp2;
    }

    public void setTransId(String transId2) {
        this.transId = transId2;
    }

    public void setUserDeviceId(String userDeviceId2) {
        this.userDeviceId = userDeviceId2;
    }
}
