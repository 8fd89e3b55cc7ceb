/*
 * Gathers the inputs of a refund-condition check for a card on top of CardServerBaseRequest: card
 * name, number and type, CPLC, issuer id, AID, balance, service type, refund order and transaction
 * numbers, flags for confirmation and cross-device origin, and an Android Context. Most values are
 * public fields with getter and setter pairs. aid, balance and fromCrossDevice are private, so
 * only their setters can change them.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CheckRefundCardConditionRequest extends CardServerBaseRequest {
    public String cardName;
    public String cardNo;
    public String cplc;
    private String aid;
    /**
     * The balance is kept as text, so no parsing or range check happens here. It is null until
     * setBalance runs.
     */
    private String balance;
    private boolean fromCrossDevice;
    /**
     * The request holds a strong reference to whatever Context is set, for as long as the request
     * object itself is reachable.
     */
    public Context context;
    public String issuerId;
    /**
     * needConfirm, like fromCrossDevice, is false unless its setter is called.
     */
    public boolean needConfirm;
    public String refundOrderNo;
    public String refundTransNo;
    public String serviceType;
    public String cardType;

    public String getCardType() {
        return this.cardType;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public String getRefundTransNo() {
        return this.refundTransNo;
    }

    public Context getContext() {
        return this.context;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public boolean isNeedConfirm() {
        return this.needConfirm;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public void setRefundTransNo(String refundTransNo) {
        this.refundTransNo = refundTransNo;
    }

    public String getCardName() {
        return this.cardName;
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

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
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

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setFromCrossDevice(boolean fromCrossDevice) {
        this.fromCrossDevice = fromCrossDevice;
    }
}
