/*
 * Describes a card refund on top of BaseRequest. The constructor passes issuer, CPLC, device model
 * and chip manufacturer to inherited setters, and passes the applet AID to this class's own
 * setAppletAid. Everything else arrives through setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Refund request. cardNo, cardId, refundType, srcTransactionID and refundOrderId stay null until set.
 */
public class RefundCardRequest extends BaseRequest {
    /**
     * Declared in this class and written by the constructor through setAppletAid below;
     * getAppletAid reads this field.
     */
    public String appletAid;

    public String cardNo;

    public String refundOrderId;

    public String cardId;

    public String refundType;

    public String srcTransactionID;

    /**
     * Calls public, non-final setters from the constructor, so a subclass overriding setAppletAid
     * would have its version run before its own fields are initialised.
     */
    public RefundCardRequest(String issuerId, String cplc, String appletAid, String deviceModel, String seChipManuFacturer) {
        setIssuerId(issuerId);
        setCplc(cplc);
        setAppletAid(appletAid);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipManuFacturer);
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getRefundType() {
        return this.refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getSrcTransactionID() {
        return this.srcTransactionID;
    }

    public void setSrcTransactionID(String srcTransactionID) {
        this.srcTransactionID = srcTransactionID;
    }

    public String getRefundOrderId() {
        return this.refundOrderId;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
