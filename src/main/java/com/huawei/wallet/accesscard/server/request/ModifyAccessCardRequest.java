package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames an access card on the server.
 */
public class ModifyAccessCardRequest extends CardServerBaseRequest {
    private String issuerId;

    private String aid;

    private String cardName;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /** Adds the request fields to data (which holds the header); null when a field cannot be put. */
    @Override
    public JSONObject createRequestData(JSONObject data) {
        try {
            data.putOpt("issuerId", issuerId);
            data.putOpt("aid", aid);
            data.putOpt("cardName", cardName);
        } catch (JSONException e) {
            return null;
        }
        return data;
    }
}
