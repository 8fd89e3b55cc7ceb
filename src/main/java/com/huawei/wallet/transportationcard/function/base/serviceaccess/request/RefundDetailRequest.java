/*
 * Carries the fields of a refund-detail request to the card server, on top of what
 * CardServerBaseRequest holds; the constructor fills the card identity, and each other field is
 * set afterwards through its setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RefundDetailRequest extends CardServerBaseRequest {
    /**
     * Fields are public as well as behind accessors, so a direct write and a setter change the
     * same value.
     */
    public String appletAid;

    public String cplc;

    public String extraInfo;

    public String issuerId;

    public String orderType;

    public String userId;

    /**
     * Only cplc and issuerId are filled here; appletAid, extraInfo, orderType and userId stay null
     * until their setters run.
     */
    public RefundDetailRequest(String cplc, String issuerId) {
        this.cplc = cplc;
        this.issuerId = issuerId;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
