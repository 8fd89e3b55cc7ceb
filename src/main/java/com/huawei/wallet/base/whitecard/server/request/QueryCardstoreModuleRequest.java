/*
 * Builds a card-server JSON body keyed by applet AID: the header plus appletAid when it is
 * non-empty. createRequestData returns null for a null header or a JSONException.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardstoreModuleRequest extends CardServerBaseRequest {
    private static final String logTag = QueryCardstoreModuleRequest.class.getSimpleName();
    /**
     * Stays null until setAppletAid runs. A null or empty value is left out of the body, which
     * then holds only the header.
     */
    private String appletAid;

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.e(logTag, "PostNewPassRequest createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            if (!StringUtil.isEmpty(getAppletAid(), true)) {
                requestData.put("appletAid", getAppletAid());
            }
        } catch (JSONException e) {
            // When a put fails, the method returns null instead of a partial body.
            requestData = null;
            LogC.e(logTag, "PostNewPassRequest createRequestData, JSONException");
        }
        return requestData;
    }
}
