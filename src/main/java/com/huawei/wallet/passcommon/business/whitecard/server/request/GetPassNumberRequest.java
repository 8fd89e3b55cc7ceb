/*
 * Builds the JSON body of a pass number request from a caller-supplied header and the pass type
 * identifier set beforehand through setPassTypeIdentifier.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassNumberRequest extends CardServerBaseRequest {
    private String passTypeId;

    public static final String TAG = GetPassNumberRequest.class.getSimpleName();

    public String passTypeIdentifier;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * Returns null for a null header. The identifier is added only when StringUtil.isEmpty, called
     * with true, reports it non-empty; otherwise the body holds just the header. Because jsObj is
     * assigned after the puts, a JSONException returns null.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, "GetPassNumberRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                requestJson.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "GetPassNumberRequest createRequestData, JSONException");
        }
        return jsObj;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }
}
