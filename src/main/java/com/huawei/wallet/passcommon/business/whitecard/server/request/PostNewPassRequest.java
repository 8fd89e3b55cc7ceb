/*
 * Builds the JSON body that posts a new pass, made of the caller's header plus the pass type
 * identifier and series number when they are set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewPassRequest extends CardServerBaseRequest {

    public static final String TAG = PostNewPassRequest.class.getSimpleName();

    public String passTypeIdentifier;

    public String seriesNumber;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSeriesNumber() {
        return this.seriesNumber;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * Returns null for a null header. Each of the two values is added only when
     * StringUtil.isEmpty, called with true, reports it non-empty, so a request with neither
     * carries only the header. jsObj is assigned after both puts, so a JSONException returns null
     * instead of a half-built body.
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
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                requestJson.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            if (!StringUtil.isEmpty(getSeriesNumber(), true)) {
                requestJson.put("seriesNumber", getSeriesNumber());
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "PostNewPassRequest createRequestData, JSONException");
        }
        return jsObj;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }
}
