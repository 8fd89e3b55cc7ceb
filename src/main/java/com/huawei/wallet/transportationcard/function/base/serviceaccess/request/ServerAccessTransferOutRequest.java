package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessTransferOutRequest extends ServerAccessBaseRequest {
    public String cardType;

    public String extend;

    public String logicCardNo;

    public String orderNo;

    public String targetAppletAid;

    public String partnerId;

    public String serialNo;

    public String targetIssuerId;

    public String refundType;

    public String accountType;

    /**
     * The first argument is orderNo and the last is logicCardNo. The six in between map to issuer
     * id, cplc, applet aid, chip manufacturer, device model and card id. cardType, extend,
     * targetIssuerId, targetAppletAid, partnerId, serialNo, refundType and accountType stay null.
     */
    public ServerAccessTransferOutRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        this.orderNo = str;
        this.logicCardNo = str8;
        setIssuerId(str2);
        setCplc(str3);
        setAppletAid(str4);
        setSeChipManuFacturer(str5);
        setDeviceModel(str6);
        setCardId(str7);
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getTargetIssuerId() {
        return this.targetIssuerId;
    }

    public String getTargetAppletAid() {
        return this.targetAppletAid;
    }

    public void setCardType(String str) {
        this.cardType = str;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setLogicCardNo(String str) {
        this.logicCardNo = str;
    }

    public void setSerialNo(String str) {
        this.serialNo = str;
    }

    public void setOrderNo(String str) {
        this.orderNo = str;
    }

    public void setTargetIssuerId(String str) {
        this.targetIssuerId = str;
    }

    public void setTargetAppletAid(String str) {
        this.targetAppletAid = str;
    }

    public void setExtend(String str) {
        this.extend = str;
    }

    public void setPartnerId(String str) {
        this.partnerId = str;
    }

    public String getRefundType() {
        return this.refundType;
    }

    public void setRefundType(String str) {
        this.refundType = str;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String str) {
        this.accountType = str;
    }
}
