/*
 * Request to check a phone number and id number against a card. The only constructor supplies all
 * three together, and each value can be changed later through its setter or its field.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RideCodeUserPhoneCheckRequest extends CardServerBaseRequest {
    public String cardId;
    public String idNum;
    public String phone;

    public String getIdNum() {
        return this.idNum;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public RideCodeUserPhoneCheckRequest(String cardId, String phone, String idNum) {
        this.cardId = cardId;
        this.phone = phone;
        this.idNum = idNum;
    }
}
