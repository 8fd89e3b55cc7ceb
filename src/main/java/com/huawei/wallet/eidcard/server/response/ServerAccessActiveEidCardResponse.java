package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * The activated eID's information and data.
 */
public class ServerAccessActiveEidCardResponse extends EIDCardServerBaseResponse {
    private String eidInfo;

    private String eidData;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        eidInfo = dataObject.optString("eidInfo", null);
        eidData = dataObject.optString("eidData", null);
    }

    public String getEidInfo() {
        return eidInfo;
    }

    public String getEidData() {
        return eidData;
    }
}
