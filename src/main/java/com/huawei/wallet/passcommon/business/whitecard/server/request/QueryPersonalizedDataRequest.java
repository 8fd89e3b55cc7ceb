/*
 * Carries the service type, transaction id and token for a personalized data query, fixed at
 * construction and changeable through setters. createDataStr packs them with a header into a JSON
 * body.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPersonalizedDataRequest extends CardServerBaseRequest {

    private static final String TAG = WhiteCardPersonalizeAppletRequest.class.getSimpleName();

    private String serviceType;

    private String transId;

    private String token;

    public QueryPersonalizedDataRequest(String serviceType, String transId, String token) {
        this.serviceType = serviceType;
        this.transId = transId;
        this.token = token;
    }

    /**
     * Returns null for a null header. All three values are written with no emptiness check;
     * org.json drops a key whose value is null, so a null token leaves token out. jsCreateObj
     * exists before the puts, so a JSONException returns the part filled so far rather than null.
     */
    public JSONObject createDataStr(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.error(TAG, "QueryPersonalizedDataRequest createDataStr, invalid param");
            return null;
        }
        JSONObject jsCreateObj = null;
        try {
            jsCreateObj = new JSONObject();
            jsCreateObj.put("header", jsObjHeader);
            jsCreateObj.put("serviceType", getServiceType());
            jsCreateObj.put("transId", getTransId());
            jsCreateObj.put("token", getToken());
        } catch (JSONException e) {
            LogC.error(TAG, "QueryPersonalizedDataRequest createDataStr, JSONException");
        }
        return jsCreateObj;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getToken() {
        return this.token;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
