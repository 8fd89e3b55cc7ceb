/*
 * Sends the "query.opencard.status" command for a card and reads signed data back from the server.
 * prepareRequestStr builds a header and hands the body from buildRequestJson to
 * JSONHelper.createRequestStr. buildRequestJson is where the card number, AID, CPLC and status
 * value are checked. readSuccessResponse copies code and description, attaches error info, reads
 * the header's srcTranID through readSrcTranId, and on a zero code reads "signData". Both read
 * paths log at debug level without an isDebugBuild check.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOpenCardStatusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOpenCardStatusResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOpenCardStatusTask extends HttpConnTask<QueryOpenCardStatusResponse, QueryOpenCardStatusRequest> {
    public static final String COMMAND_NAME = "query.opencard.status";
    public static final String TAG = "QueryOpenCardStatusTask";

    public QueryOpenCardStatusTask(Context p_context, String p_CommandId) {
        super(p_context, p_CommandId);
    }

    @Override
    public QueryOpenCardStatusResponse readErrorResponse(int p_IResultCode, String resultDesc) {
        QueryOpenCardStatusResponse response = new QueryOpenCardStatusResponse();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        LogC.debug(TAG, "QueryOpenCardStatusTask readErrorResponse, commander= query.opencard.status errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        BaseHianalyticsUtil.reportLog("QueryOpenCardStatusTask readErrorResponse, commander= query.opencard.status errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        return response;
    }

    @Override
    public QueryOpenCardStatusResponse readSuccessResponse(int p_IResultCode, String resultDesc, JSONObject p_jsonData) {
        QueryOpenCardStatusResponse response = new QueryOpenCardStatusResponse();
        StringBuilder result = new StringBuilder();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(p_jsonData, response);
        // readSrcTranId appends to the same builder, so the srcTranId text comes before signData
        // in the log line.
        readSrcTranId(response, p_jsonData, result);
        if (p_IResultCode == 0) {
            // A zero code with no body returns early and skips the debug log below.
            if (p_jsonData == null) {
                return response;
            }
            try {
                // getString throws when signData is absent, which sets returnCode to -99. The key
                // is read twice, once for the response and once for the log text.
                response.setSignData(p_jsonData.getString("signData"));
                result.append(" signData=").append(p_jsonData.getString("signData"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        LogC.debug(TAG, "QueryOpenCardStatusTask readSuccessResponse, commander= query.opencard.status returnCode= " + p_IResultCode + " returnDesc= " + resultDesc + " dataObject: " + result.toString());
        return response;
    }

    /**
     * Reads header.srcTranID when a body with a header exists. If srcTranID is missing or the
     * header is not an object, getJSONObject or getString throws. That sets returnCode to -99
     * without stopping readSuccessResponse.
     */
    public final void readSrcTranId(QueryOpenCardStatusResponse response, JSONObject p_jsonData, StringBuilder result) {
        try {
            if (p_jsonData != null && p_jsonData.has("header")) {
                String srcTranId = p_jsonData.getJSONObject("header").getString("srcTranID");
                response.setSrcTranID(srcTranId);
                result.append("srcTranId=").append(srcTranId);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "QueryOpenCardStatusTask getSrcTranId, JSONException");
            response.returnCode = -99;
        }
    }

    /**
     * Returns null for a missing header or request, or when any of CPLC, AID, card number or
     * open-card status is empty; otherwise every field is put. The open-card status value is sent
     * under the key "challenge".
     */
    public final JSONObject buildRequestJson(JSONObject p_header, QueryOpenCardStatusRequest request) {
        if (p_header == null || request == null) {
            LogC.error(TAG, "QueryOpenCardStatusRequest createDataStr, invalid param");
            return null;
        } else if (StringUtil.isAnyEmpty(true, request.getCplc(), request.getAid(), request.getCardNo(), request.getOpenCardStatus())) {
            LogC.error(TAG, "QueryOpenCardStatusRequest createDataStr, invalid param");
            return null;
        } else {
            JSONObject integratedJson = null;
            try {
                integratedJson = new JSONObject();
                integratedJson.put("header", p_header);
                integratedJson.put("cardNo", request.getCardNo());
                integratedJson.put("aid", request.getAid());
                integratedJson.put("cplc", request.getCplc());
                integratedJson.put("challenge", request.getOpenCardStatus());
                return integratedJson;
            } catch (JSONException e) {
                LogC.error(TAG, "QueryOpenCardStatusRequest createDataStr, JSONException");
                return null;
            }
        }
    }

    @Override
    public String prepareRequestStr(QueryOpenCardStatusRequest p_request) {
        // Only null is checked here. Field checks happen in buildRequestJson, and its result goes
        // to createRequestStr unchanged.
        if (p_request == null) {
            LogC.error(TAG, "QueryOpenCardStatusTask prepareRequestStr, invalid param.");
            return null;
        }
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeader(p_request.getSrcTransactionID(), COMMAND_NAME, p_request.getIsNeedServiceTokenAuth()), p_request);
        return JSONHelper.createRequestStr(p_request.getMerchantID(), p_request.getRsaKeyIndex(), requestJson, this.mContext);
    }
}
