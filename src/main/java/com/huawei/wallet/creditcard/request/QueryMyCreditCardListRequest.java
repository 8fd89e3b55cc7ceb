/*
 * Request for the user's own credit card list; CreditCardServer.queryMyCreditCardList sends it,
 * and its only field, cplc, is serialized by Gson under the key cplc.
 */
package com.huawei.wallet.creditcard.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryMyCreditCardListRequest extends CardServerBaseRequest {
    @SerializedName("cplc")
    private String cplc;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
