/*
 * Adds an int business type and a card-face id string to what CardServerBaseRequest already
 * carries, exposed only through plain getters and setters with no checks or logic of their own.
 */
package com.huawei.wallet.cardart.model.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyCardFaceRequest extends CardServerBaseRequest {
    private int bizType;
    private String cardFaceId;

    public int getBizType() {
        return this.bizType;
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }
}
