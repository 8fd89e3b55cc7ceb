/*
 * Describes a recharge over a contactless link on top of BaseRequest. The constructor passes nine
 * values to inherited setters and keeps the IsoDep, the Android NFC handle for the card, in a
 * final field. Card id, amounts, pay type, recharge type and the two extra id fields are set later
 * through their setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class RechargeContactlessRequest extends BaseRequest {
    /**
     * Final and assigned only in the constructor, so each request stays tied to one IsoDep for its
     * whole life. A null IsoDep is stored as is.
     */
    public final IsoDep isoDep;

    public String transactionId3;

    /**
     * Separate from the session id given to the constructor, which goes to the inherited
     * setSessionId. This field changes only through setSessionId2.
     */
    public String sessionId2;

    public RechargeContactlessRequest(String sessionId, String orderNo, String sourceChannel, String accessToken, String pinCode, String notifyUrl, String signature, String appletId, String aid, IsoDep isoDep) {
        setSessionId(sessionId);
        setOrderNo(orderNo);
        setPinCode(pinCode);
        setSourceChannel(sourceChannel);
        setAccessToken(accessToken);
        setNotifyUrl(notifyUrl);
        setSignature(signature);
        setAppletId(appletId);
        setAid(aid);
        this.isoDep = isoDep;
    }

    /**
     * Returns transactionId3, the field that setTransactionId2 writes.
     */
    public String getTransactionId2() {
        return this.transactionId3;
    }

    public IsoDep getIsoDep() {
        return this.isoDep;
    }

    public String getSessionId2() {
        return this.sessionId2;
    }

    public void setTransactionId2(String transactionId) {
        this.transactionId3 = transactionId;
    }

    public void setSessionId2(String sessionId2) {
        this.sessionId2 = sessionId2;
    }

    /**
     * Free-form text like the amount and type fields below: the value set is returned unchanged,
     * with no parse or check.
     */
    public String cardId;

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String rechargeAmount;

    public String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String payAmount;

    public String getPayAmount() {
        return this.payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String payType;

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String rechargeType;

    public String getRechargeType() {
        return this.rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
