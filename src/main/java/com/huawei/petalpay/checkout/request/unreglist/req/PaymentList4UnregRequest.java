/*
 * Holds seven string inputs on top of the fields inherited from BaseReq, each behind a plain
 * getter and setter. No setter checks its argument, so any field may be null or empty when the
 * request object is used.
 */
package com.huawei.petalpay.checkout.request.unreglist.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

/**
 * Unregistered user payment method list query request.
 *
 */
public class PaymentList4UnregRequest extends BaseReq {
    private String appendInfo;
    /**
     * Both the combined and the single merchant order apply strings have their own field; nothing
     * in this class requires exactly one of them to be set or rejects both being set.
     */
    private String combinedMercOrderApply;
    private String mercOrderApply;
    /**
     * Stored exactly as given; the class does not relate it to the order apply fields or to
     * transType.
     */
    private String prepayId;
    private String serviceType;
    private String terminal;
    private String transType;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getCombinedMercOrderApply() {
        return combinedMercOrderApply;
    }

    public String getMercOrderApply() {
        return mercOrderApply;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTransType() {
        return transType;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setCombinedMercOrderApply(String combinedMercOrderApply) {
        this.combinedMercOrderApply = combinedMercOrderApply;
    }

    public void setMercOrderApply(String mercOrderApply) {
        this.mercOrderApply = mercOrderApply;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
