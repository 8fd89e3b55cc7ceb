/*
 * Holds the fields of an eligibility-check call to the card server, on top of the base server
 * request. The constructor sets issuer, cplc, order and card source. Crypto OTP and card account
 * data stay null until their setters are called.
 */
package com.huawei.wallet.transportationcard.function.operator.checkcard;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 运营商资格校验扩展
 */
@KeepNotProguard
public class CheckCardEligibilityRequest extends CardServerBaseRequest {
    private String issuerId;

    private String cplc;

    /**
     * Left null unless the caller sets it; CheckCardAcctOperator sets this and cardAccountData
     * only when open-card parameters were supplied.
     */
    private String cryptoOTP;

    private String orderId;

    private String cardAccountData;

    /**
     * Starts with the constructor value and may be overwritten later by setCardSource.
     */
    private String cardSource;


    public String getCardAccountData() {
        return cardAccountData;
    }

    public String getCardSource() {
        return cardSource;
    }

    public String getCplc() {
        return cplc;
    }

    public String getCryptoOTP() {
        return cryptoOTP;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCardAccountData(String cardAccountData) {
        this.cardAccountData = cardAccountData;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setCryptoOTP(String cryptoOTP) {
        this.cryptoOTP = cryptoOTP;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 构造器
     *
     * @param issuerId issuerId
     * @param cplc cplc
     * @param orderId orderId
     * @param cardSource cardSource
     */
    public CheckCardEligibilityRequest(String issuerId, String cplc, String orderId, String cardSource) {
        // The constructor does not touch cryptoOTP or cardAccountData.
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.orderId = orderId;
        this.cardSource = cardSource;
    }
}
