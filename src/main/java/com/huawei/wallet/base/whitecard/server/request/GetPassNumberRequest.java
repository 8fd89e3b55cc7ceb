/*
 * Builds the JSON body for a pass-number query: the given header plus the pass type identifier
 * when one is set. createRequestData returns null for a null header or when org.json throws, so
 * callers treat null as "nothing to send".
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassNumberRequest extends com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassNumberRequest {
    private static final String logTag = GetPassNumberRequest.class.getSimpleName();
    private String passTypeIdentifier;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.e(logTag, "GetPassNumberRequest createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            // The identifier is optional. When it is empty, the body holds only the header, for
            // example {"header":{...}}.
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                requestData.put("passTypeIdentifier", getPassTypeIdentifier());
            }
        } catch (JSONException e) {
            requestData = null;
            LogC.e(logTag, "GetPassNumberRequest createRequestData, JSONException");
        }
        return requestData;
    }
}
