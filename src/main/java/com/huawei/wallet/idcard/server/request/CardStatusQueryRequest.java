package com.huawei.wallet.idcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the identity card server for the account's identity cards of a type, optionally for the
 * device with a CPLC.
 */
public class CardStatusQueryRequest extends CardServerBaseRequest {
    private String cplc;

    private String cardType;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /** The request body under header, or null when it cannot be built. */
    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.putOpt("cplc", cplc);
            data.putOpt("cardType", cardType);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
