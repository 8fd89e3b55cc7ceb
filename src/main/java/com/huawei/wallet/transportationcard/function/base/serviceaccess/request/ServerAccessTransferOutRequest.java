/*
 * Transfer-out request that names a card by order number, logical card number and the inherited
 * identity fields, with a separate target issuer id and target applet aid. The constructor fills
 * only the order number, the logical card number and the inherited fields; target ids, card type,
 * extend, partner id, serial number, refund type and account type are left for setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessTransferOutRequest extends ServerAccessBaseRequest {
    public String cardType;

    public String extend;

    /**
     * logicCardNo is this class's own field, separate from the card id passed to setCardId.
     */
    public String logicCardNo;

    public String orderNo;

    public String targetAppletAid;

    public String partnerId;

    public String serialNo;

    /**
     * targetIssuerId and targetAppletAid are separate from the inherited issuer id and applet aid
     * that the constructor fills, so setting one pair leaves the other unchanged.
     */
    public String targetIssuerId;

    public String refundType;

    /**
     * refundType and accountType are plain strings with no check on their values.
     */
    public String accountType;

    /**
     * The first argument is orderNo and the last is logicCardNo. The six in between map to issuer
     * id, cplc, applet aid, chip manufacturer, device model and card id. cardType, extend,
     * targetIssuerId, targetAppletAid, partnerId, serialNo, refundType and accountType stay null.
     */
    public ServerAccessTransferOutRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        // orderNo and logicCardNo are stored directly, while the other six values go through
        // inherited setters.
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

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTargetIssuerId(String targetIssuerId) {
        this.targetIssuerId = targetIssuerId;
    }

    public void setTargetAppletAid(String targetAppletAid) {
        this.targetAppletAid = targetAppletAid;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getRefundType() {
        return this.refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
