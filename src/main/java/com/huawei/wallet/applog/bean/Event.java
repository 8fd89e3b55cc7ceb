package com.huawei.wallet.applog.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reported event: where it happened, what failed and the app that sent it.
 */
public class Event {
    private String resourcePath;

    private String operationType;

    private String clientErrorCode;

    private String returnCode;

    private String errorReason;

    private String appPackageName;

    private String appVersionName;

    private ExtraBundle extraData;

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setClientErrorCode(String clientErrorCode) {
        this.clientErrorCode = clientErrorCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setExtraData(ExtraBundle extraData) {
        this.extraData = extraData;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("resourcePath", resourcePath);
            json.putOpt("operationType", operationType);
            json.putOpt("clientErrorCode", clientErrorCode);
            json.putOpt("returnCode", returnCode);
            json.putOpt("errorReason", errorReason);
            json.putOpt("appPackageName", appPackageName);
            json.putOpt("appVersionName", appVersionName);
            if (extraData != null) {
                json.put("extraData", extraData.toJson());
            }
        } catch (JSONException e) {
            // putOpt skips null values; nothing else can fail here
        }
        return json;
    }
}
