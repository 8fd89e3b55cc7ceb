/*
 * Adds a single faceNumber string to the card-server base response, kept as text and exposed
 * through a getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryFaceNumberResponse extends CardServerBaseResponse {
    public String faceNumber;

    public String getFaceNumber() {
        return faceNumber;
    }

    public void setFaceNumber(String faceNumber) {
        this.faceNumber = faceNumber;
    }
}
