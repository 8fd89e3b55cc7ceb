/*
 * Carries a cardRefId and a cplc as public fields. The getters and setters read and write those
 * same fields with no checks, so writing a field directly and calling its setter are
 * interchangeable.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryAidRequest extends CardServerBaseRequest {
    public String cardRefId;
    public String cplc;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
