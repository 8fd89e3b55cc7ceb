/*
 * Builds the JSON body for posting a new pass: the header plus the pass type identifier and series
 * number, each only when non-empty. Callers set both strings through setters before calling
 * createRequestData.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewPassRequest extends CardServerBaseRequest {
    private static final String logTag = PostNewPassRequest.class.getSimpleName();
    private String passTypeIdentifier;
    private String seriesNumber;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSeriesNumber() {
        return this.seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public JSONObject createRequestData(JSONObject header) {
        // A null header stops the build at once and returns null, so no body is ever produced
        // without a header.
        if (header == null) {
            LogC.e(logTag, "PostNewPassRequest createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            // Each field is checked on its own. With only seriesNumber set, the body holds the
            // header and seriesNumber and has no passTypeIdentifier key at all.
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                requestData.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            if (!StringUtil.isEmpty(getSeriesNumber(), true)) {
                requestData.put("seriesNumber", getSeriesNumber());
            }
        } catch (JSONException e) {
            // Any JSONException discards the partly filled body and returns null.
            requestData = null;
            LogC.e(logTag, "PostNewPassRequest createRequestData, JSONException");
        }
        return requestData;
    }
}
