/*
 * Carries the parameters of an auto-refund order query as a plain bean on top of
 * CardServerBaseRequest. Values go in through one of the two constructors or the setters, and the
 * getters return them unchanged. The constructors differ in how much they fill. The one taking an
 * SAQueryAutoRefundOrderRequest writes all ten fields from that object, while the eight-argument
 * one leaves orderId null and autoRefund at its initial true. No method checks or converts a
 * value, so nulls pass straight through.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryAutoRefundOrderRequest extends CardServerBaseRequest {
    public String appletAid;

    public String cardNo;

    public String cplc;

    public String issuerId;

    public String seChipManuFacturer;

    public String sn;

    public String terminal;

    /**
     * Boxed, so it can be null. getOrderStatus returns the Integer as is, and a caller that
     * unboxes a null into an int gets a NullPointerException.
     */
    public Integer orderStatus;

    public String orderId;

    /**
     * Starts as true. Of the two constructors, only the one taking the source object replaces it,
     * so a request built with the eight-argument form reports true until setAutoRefund is called.
     */
    public boolean autoRefund = true;


    /**
     * Reads one getter of the source for each of the ten fields, including the boolean from
     * isAutoRefundEnabled. A null source throws NullPointerException on the first call, before any
     * field is written.
     */
    public QueryAutoRefundOrderRequest(SAQueryAutoRefundOrderRequest saQueryAutoRefundOrderRequest) {
        this.issuerId = saQueryAutoRefundOrderRequest.getOrderId();
        this.cplc = saQueryAutoRefundOrderRequest.getCplc();
        this.appletAid = saQueryAutoRefundOrderRequest.getIssuerId();
        this.seChipManuFacturer = saQueryAutoRefundOrderRequest.getAppletAid();
        this.terminal = saQueryAutoRefundOrderRequest.getLogicCardNo();
        this.sn = saQueryAutoRefundOrderRequest.getPartnerId();
        this.cardNo = saQueryAutoRefundOrderRequest.getOrderType();
        this.orderStatus = saQueryAutoRefundOrderRequest.getPageSize();
        this.autoRefund = saQueryAutoRefundOrderRequest.isAutoRefundEnabled();
        this.orderId = saQueryAutoRefundOrderRequest.getPayChannel();
    }

    /**
     * Stores the eight arguments one to one without checks. orderId is not a parameter and stays
     * null until setOrderId is called.
     */
    public QueryAutoRefundOrderRequest(String issuerId, String cplc, String appletAid, String seChipManuFacturer, String terminal, String sn, String cardNo, Integer orderStatus) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.seChipManuFacturer = seChipManuFacturer;
        this.terminal = terminal;
        this.sn = sn;
        this.cardNo = cardNo;
        this.orderStatus = orderStatus;
    }

    public Integer getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public boolean isAutoRefund() {
        return this.autoRefund;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAutoRefund(boolean autoRefund) {
        this.autoRefund = autoRefund;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getSn() {
        return this.sn;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
