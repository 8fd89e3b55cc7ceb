package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the group and identifier of a pass type id.
 */
public class GetPassTypeIdInfoRequest extends CardServerBaseRequest {
    public static final String TAG = GetPassTypeIdInfoRequest.class.getSimpleName();

    public String passTypeId;

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    /**
     * Returns null for a null header or on JSONException.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.error(TAG, "GetPassTypeIdInfoRequest createRequestData params error.");
            return null;
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(this.passTypeId, true)) {
                requestJson.put("passTypeIdentifier", this.passTypeId);
            }
            return requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "GetPassTypeIdInfoRequest createRequestData, JSONException");
            return null;
        }
    }
}
