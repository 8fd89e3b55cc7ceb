/*
 * Builds the JSON body for an issuer information query. It holds a header for
 * ISSUER_INFOS_QUERY_API, with token authentication always off, and the issuer ID list as a JSON
 * array.
 */
package com.huawei.wallet.dcep.base.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.server.DcepBaseServerConstant;
import com.huawei.wallet.utils.JSONHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcepIssuerInfosQueryRequest extends CardServerBaseRequest {
    public static final String TAG = "DcepIssuerInfosQueryRequest";
    public List<String> issuerIds;

    /**
     * The list is copied into a JSONArray when this runs, so issuerIds must be set first. A
     * JSONException is logged and the partly built object is returned.
     */
    public JSONObject createRequestStr() {
        JSONObject request = new JSONObject();
        try {
            request = new JSONObject();
            request.put("header", JSONHelper.createHeaderObject(getSrcTransactionID(), DcepBaseServerConstant.ISSUER_INFOS_QUERY_API, false));
            request.put("issuerIds", new JSONArray(getIssuerIds()));
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestStr, JSONException");
        }
        return request;
    }

    public List<String> getIssuerIds() {
        return this.issuerIds;
    }

    public void setIssuerIds(List<String> issuerIds2) {
        this.issuerIds = issuerIds2;
    }
}
