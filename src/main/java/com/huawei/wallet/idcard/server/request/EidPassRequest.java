package com.huawei.wallet.idcard.server.request;

import com.huawei.wallet.idcard.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body sent to the eID pass web service: the signature result (with the read paper data) or the
 * data to encrypt for a pass backup. Empty values are left out.
 */
public class EidPassRequest {
    private String paperDataFirst;
    private String paperDataSecond;
    private String signResultCode;
    private String signResultMessage;
    private String signedData;
    private String securityDataCell;
    private String serviceProvider;
    private String appId;

    public void setPaperDataFirst(String paperDataFirst) {
        this.paperDataFirst = paperDataFirst;
    }

    public void setPaperDataSecond(String paperDataSecond) {
        this.paperDataSecond = paperDataSecond;
    }

    public void setSignResultCode(String signResultCode) {
        this.signResultCode = signResultCode;
    }

    public void setSignResultMessage(String signResultMessage) {
        this.signResultMessage = signResultMessage;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public void setSecurityDataCell(String securityDataCell) {
        this.securityDataCell = securityDataCell;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtil.putIfNotEmpty(json, "paperDataFirst", paperDataFirst);
        JsonUtil.putIfNotEmpty(json, "paperDataSecond", paperDataSecond);
        JsonUtil.putIfNotEmpty(json, "signResultCode", signResultCode);
        JsonUtil.putIfNotEmpty(json, "signResultMessage", signResultMessage);
        JsonUtil.putIfNotEmpty(json, "signedData", signedData);
        JsonUtil.putIfNotEmpty(json, "securityDataCell", securityDataCell);
        JsonUtil.putIfNotEmpty(json, "serviceProvider", serviceProvider);
        JsonUtil.putIfNotEmpty(json, "appId", appId);
        return json;
    }
}
