package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * Result of the face check ("0" passed).
 */
public class ServerAccessCheckFaceInfoResponse extends EIDCardServerBaseResponse {
    private String checkResult;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        checkResult = dataObject.optString("checkResult", null);
    }

    public String getCheckResult() {
        return checkResult;
    }
}
