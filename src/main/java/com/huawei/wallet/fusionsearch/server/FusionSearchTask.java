/*
 * Builds the JSON body for the batch search data query and turns server replies into
 * FusionSearchResponse objects. prepareRequestStr makes a header from the request's transaction id
 * and REQUEST_PATH, then createDataObject adds a condition object and the update time.
 * readSuccessResponse hands the body to the inherited resolveResponse. readErrorResponse returns a
 * response that carries only the error code.
 */
package com.huawei.wallet.fusionsearch.server;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server task that batch-queries fusion search data and reads the result into a FusionSearchResponse.
 *
 */
public class FusionSearchTask extends BasePassCardTask<FusionSearchResponse, FusionSearchRequest> {
    public static final String TAG = "FusionSearchTask";

    /**
     * Passed to JSONHelper.createHeaderObject, so it ends up in the header of every request body.
     */
    public static final String REQUEST_PATH = "/api/v1/client/searchdata/batch/query";

    public FusionSearchTask(Context aContext, String aCardType) {
        super(aContext, aCardType);
    }

    /**
     * Builds {"header":…, "condition":{"terminal","rom","clientVersion"}, "updateTime":…};
     * org.json's put drops a key whose value is null, so a null terminal, ROM version or update
     * time is left out of the body. On a JSONException the partly filled object is returned, not
     * null.
     */
    public final JSONObject createDataObject(JSONObject aHeaderObject, FusionSearchRequest aRequest) {
        JSONObject dataObject = null;
        if (aHeaderObject == null) {
            LogC.errorReport(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            dataObject = new JSONObject();
            dataObject.put("header", aHeaderObject);
            // create data condition.
            JSONObject conditionObject = new JSONObject();
            conditionObject.put("terminal", aRequest.getTerminal());
            conditionObject.put("rom", aRequest.getRomVersion());
            conditionObject.put("clientVersion", aRequest.getClientVersion());
            dataObject.put("condition", conditionObject);
            dataObject.put("updateTime", aRequest.getUpdateTime());
        } catch (JSONException e) {
            LogC.errorReport(TAG, " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse aResponse, JSONObject aDataObject)
        throws JSONException {
        LogC.debug(TAG, "[makeResponseData]" + aDataObject);
        // A response of any other type is logged and left untouched.
        if (!(aResponse instanceof FusionSearchResponse)) {
            LogC.error(TAG, "response instanceof QueryRkeResultResponse is false");
            return;
        }
        // optString returns "" when the key is absent, so the data field becomes "" rather than
        // null.
        if (aDataObject != null) {
            ((FusionSearchResponse) aResponse).setData(aDataObject.optString("data"));
        }
    }

    @Override
    public String prepareRequestStr(FusionSearchRequest aRequest) {
        if (aRequest == null) {
            LogC.errorReport(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(aRequest.getSrcTransactionID(), REQUEST_PATH, true);
        JSONObject dataObject = createDataObject(headerObject, aRequest);
        // createDataObject returns null only when the header is null, so this branch covers a
        // failed header build.
        if (dataObject == null) {
            LogC.errorReport(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.debug(TAG, "ApplyRechargeTask：dataObject：" + dataObject.toString());
        return dataObject.toString();
    }

    @Override
    public FusionSearchResponse readErrorResponse(int aErrorCode) {
        LogC.errorReport(TAG, "readErrorResponse errorCode is " + aErrorCode, false);
        FusionSearchResponse applyQueryCardServerResponse = new FusionSearchResponse();
        // Only returnCode is set; the data field stays null, unlike a success reply with no data
        // key, which sets "".
        applyQueryCardServerResponse.returnCode = aErrorCode;
        return applyQueryCardServerResponse;
    }

    @Override
    public FusionSearchResponse readSuccessResponse(String aResponseBody) {
        FusionSearchResponse response = new FusionSearchResponse();
        resolveResponse(response, aResponseBody);
        return response;
    }
}
