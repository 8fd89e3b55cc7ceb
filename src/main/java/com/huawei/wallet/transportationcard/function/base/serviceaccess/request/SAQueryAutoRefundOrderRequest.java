/*
 * Gathers card, order and device details for an auto-refund order query, built on the TSM
 * BaseRequest. Query fields such as issuerId, orderType and pageSize are public with getters and
 * setters, while balance, cardNo, the two support flags and the device fields are private and have
 * setters but no getters in this class. setAid and setCardNumber are aliases that write appletAid
 * and cardNo.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.tsm.business.BaseRequest;

public class SAQueryAutoRefundOrderRequest extends BaseRequest {
    public String appletAid;

    /**
     * Defaults to false until setAutoRefundEnabled is called.
     */
    public boolean autoRefundEnabled;

    public String cplc;

    public String issuerId;

    /**
     * logicCardNo is separate from the private cardNo written by setCardNo and setCardNumber;
     * setting one leaves the other unchanged.
     */
    public String logicCardNo;

    public String orderId;

    public String orderType;

    public String partnerId;

    /**
     * Boxed Integer, so an unset page size is null rather than 0.
     */
    public Integer pageSize;

    public String payChannel;

    /**
     * balance is an int and starts at 0; both support flags below start false.
     */
    private int balance;

    private String cardNo;

    private boolean supportCloudRefund;

    private boolean supportAutoRefundCheck;

    private String productVersion;

    private String phoneModel;

    private String udid;

    private String productModel;

    private String systemVersion;

    private String deviceId;


    public String getIssuerId() {
        return this.issuerId;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public boolean isAutoRefundEnabled() {
        return this.autoRefundEnabled;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setAutoRefundEnabled(boolean autoRefundEnabled) {
        this.autoRefundEnabled = autoRefundEnabled;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Same effect as setAppletAid; the two write one field, so whichever is called last wins.
     */
    public void setAid(String aid) {
        this.appletAid = aid;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setSupportCloudRefund(boolean supportCloudRefund) {
        this.supportCloudRefund = supportCloudRefund;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck) {
        this.supportAutoRefundCheck = supportAutoRefundCheck;
    }

    /**
     * Delegates to setCardNo, so both names write the one cardNo field.
     */
    public void setCardNumber(String cardNo) {
        setCardNo(cardNo);
    }
}
