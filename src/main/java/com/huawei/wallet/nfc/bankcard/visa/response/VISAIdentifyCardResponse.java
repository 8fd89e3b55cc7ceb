/*
 * Holds what the server returns when a card is identified: a client identifier, the last four card
 * digits, two printed-indicator values and an issuer identifier. Every field is a plain string,
 * set and read without checks.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class VISAIdentifyCardResponse extends CardServerBaseResponse {
    private String vClientID;

    private String lastFour;

    /**
     * The two printed-indicator values are strings, not booleans, so callers must compare the
     * exact text the server sends.
     */
    private String expDatePrintedInd;

    private String cvv2PrintedInd;

    private String issuerId;

    /**
     * The accessors keep the field's lowercase v after get and set.
     */
    public String getvClientID() {
        return this.vClientID;
    }

    public void setvClientID(String vClientID) {
        this.vClientID = vClientID;
    }

    public String getLastFour() {
        return this.lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getExpDatePrintedInd() {
        return this.expDatePrintedInd;
    }

    public void setExpDatePrintedInd(String expDatePrintedInd) {
        this.expDatePrintedInd = expDatePrintedInd;
    }

    public String getCvv2PrintedInd() {
        return this.cvv2PrintedInd;
    }

    public void setCvv2PrintedInd(String cvv2PrintedInd) {
        this.cvv2PrintedInd = cvv2PrintedInd;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
