package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether a caller parameter (for example the calling app's id at an entry
 * point) is authorized for the eID service of this device or user.
 */
public class CheckServiceParaRequest extends EIDCardServerBaseRequest {
    private final String owner;

    private final String paraType;

    private final String paraValue;

    public CheckServiceParaRequest(String owner, String paraType, String paraValue) {
        this.owner = owner;
        this.paraType = paraType;
        this.paraValue = paraValue;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.paraauth";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("owner", owner);
        body.putOpt("paraType", paraType);
        body.putOpt("paraValue", paraValue);
    }
}
