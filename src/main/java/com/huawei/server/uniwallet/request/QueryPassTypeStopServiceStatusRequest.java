package com.huawei.server.uniwallet.request;

import org.json.JSONObject;

/**
 * Asks whether the service of a pass type has stopped.
 */
public class QueryPassTypeStopServiceStatusRequest extends BaseLibCardServerBaseRequest {
    private String passType;

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "passType", passType);
    }
}
