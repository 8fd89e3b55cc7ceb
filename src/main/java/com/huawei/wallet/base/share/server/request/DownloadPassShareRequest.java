/*
 * Builds the JSON body that DownloadPassShareTask sends for the pass-share download call, adding a
 * share token and device ID to the card server base request.
 */
package com.huawei.wallet.base.share.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPassShareRequest extends CardServerBaseRequest {

    private static final String logTag = DownloadPassShareRequest.class.getSimpleName();
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns null when the header is missing or JSON building fails. Otherwise it returns an
     * object with the header, plus token and deviceId, each added only when
     * StringUtil.isEmpty(value, true) is false. DownloadPassShareTask rejects a blank token or
     * device ID first, so on that path both keys are present.
     */
    public JSONObject createRequestData(JSONObject headerObject) {

        if (headerObject == null) {
            LogC.e(logTag, "createRequestData params error.", false);
            return null;
        }

        JSONObject object = null;
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("header", headerObject);
            if (!StringUtil.isEmpty(getToken(), true)) {
                requestData.put("token", getToken());
            }
            if (!StringUtil.isEmpty(getDeviceId(), true)) {
                requestData.put("deviceId", getDeviceId());
            }
            object = requestData;
        } catch (JSONException e) {
            LogC.e(logTag, "createRequestData, JSONException");
        }
        return object;
    }
}
