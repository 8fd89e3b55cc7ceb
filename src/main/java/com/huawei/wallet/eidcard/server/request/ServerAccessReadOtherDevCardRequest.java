package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the eID of the given card is open on another device of the account.
 */
public class ServerAccessReadOtherDevCardRequest extends EIDCardServerBaseRequest {
    private final String cardId;

    private final String token;

    public ServerAccessReadOtherDevCardRequest(String cardId, String token) {
        this.cardId = cardId;
        this.token = token;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.readotherdevcard";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("cardId", cardId);
        body.putOpt("token", token);
    }
}
