package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * Whether an eID of this account is open on another device (hasEid).
 */
public class ServerAccessReadOtherDevCardResponse extends EIDCardServerBaseResponse {
    private int hasEid;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        hasEid = dataObject.optInt("hasEid");
    }

    public int getHasEid() {
        return hasEid;
    }
}
