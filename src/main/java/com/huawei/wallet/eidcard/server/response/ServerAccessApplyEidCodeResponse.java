package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * The applied eID code: the user information and the certificate extension.
 */
public class ServerAccessApplyEidCodeResponse extends EIDCardServerBaseResponse {
    private String userInfo;

    private Object extension;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        userInfo = dataObject.optString("userInfo", null);
        extension = dataObject.opt("extension");
    }

    public String getUserInfo() {
        return userInfo;
    }

    public Object getExtension() {
        return extension;
    }
}
