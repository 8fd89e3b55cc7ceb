/*
 * Builds the JSON body of a personalized data query. The constructor fixes the service type,
 * transaction id and token. createDataStr then places a caller-supplied header object beside those
 * three values under fixed keys.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPersonalizedDataRequest extends CardServerBaseRequest {
    /**
     * The log tag is the simple name of WhiteCardPersonalizeAppletRequest, not this class, so this
     * class's errors appear under that name.
     */
    private static final String TAG = WhiteCardPersonalizeAppletRequest.class.getSimpleName();
    private String serviceType;
    private String token;
    private String transId;

    public QueryPersonalizedDataRequest(String serviceType, String transId, String token) {
        this.serviceType = serviceType;
        this.transId = transId;
        this.token = token;
    }

    public JSONObject createDataStr(JSONObject jSONObject) {
        // A null header yields null with an error log instead of a body without a header.
        if (jSONObject == null) {
            LogC.e(TAG, "QueryPersonalizedDataRequest createDataStr, invalid param");
            return null;
        }
        JSONObject jSONObject2 = null;
        try {
            // jSONObject2 is assigned before the puts, so if one put throws, the partly filled
            // object is still returned. A null value such as an unset token leaves its key out
            // rather than failing.
            jSONObject2 = new JSONObject();
            jSONObject2.put("header", jSONObject);
            jSONObject2.put("serviceType", getServiceType());
            jSONObject2.put("transId", getTransId());
            jSONObject2.put("token", getToken());
        } catch (JSONException e) {
            LogC.e(TAG, "QueryPersonalizedDataRequest createDataStr, JSONException");
        }
        return jSONObject2;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
