package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * Whether the checked parameter is authorized (matchResult).
 */
public class CheckServiceParaResponse extends EIDCardServerBaseResponse {
    private String matchResult;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        matchResult = dataObject.optString("matchResult", null);
    }

    public String getMatchResult() {
        return matchResult;
    }
}
