/*
 * Collects a card's AID, card number and CPLC, plus an open card status string, for an open card
 * status query to the card server.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryOpenCardStatusRequest extends CardServerBaseRequest {
    public String aid;

    public String cardNo;

    public String cplc;

    /**
     * Held as text, not as a number or enum, so any value the caller sets is kept without a range
     * check.
     */
    public String openCardStatus;

    public String getOpenCardStatus() {
        return this.openCardStatus;
    }

    public void setOpenCardStatus(String openCardStatus) {
        this.openCardStatus = openCardStatus;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
