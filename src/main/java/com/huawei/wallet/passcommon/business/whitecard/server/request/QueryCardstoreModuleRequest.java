/*
 * Builds the JSON body of a card store module query keyed by an applet AID held in this class's
 * own field.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardstoreModuleRequest extends CardServerBaseRequest {

    public static final String TAG = QueryCardstoreModuleRequest.class.getSimpleName();

    public String appletAid;

    /**
     * Returns null for a null header. The applet AID is added only when StringUtil.isEmpty, called
     * with true, reports it non-empty; otherwise the body is the header alone. A JSONException
     * returns null because jsObj is assigned after the puts.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, "PostNewPassRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(getAppletAid(), true)) {
                requestJson.put("appletAid", getAppletAid());
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "PostNewPassRequest createRequestData, JSONException");
        }
        return jsObj;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }
}
