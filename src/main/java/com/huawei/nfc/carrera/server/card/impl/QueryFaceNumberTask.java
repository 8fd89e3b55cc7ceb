/*
 * Builds the signed request for the "get.face.number" command and reads the face number from the
 * reply into a QueryFaceNumberResponse. prepareRequestStr requires a non-empty transaction id,
 * merchant id, CPLC and applet AID, then nests the JSONHelper header, CPLC and AID through
 * createDataStr and wraps them with JSONHelper.createRequestStr. No separate report message is
 * built. readSuccessResponse stores "faceNumber" and reads header.srcTranID only for logging; a
 * JSONException sets the return code to -99, and readErrorResponse also reports to
 * BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryFaceNumberRequest;
import com.huawei.nfc.carrera.server.card.response.QueryFaceNumberResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFaceNumberTask extends HttpConnTask<QueryFaceNumberResponse, QueryFaceNumberRequest> {
    private static final String logTag = QueryFaceNumberTask.class.getSimpleName();

    public QueryFaceNumberTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryFaceNumberRequest queryFaceNumberRequest) {
        // All four fields must pass StringUtil.isEmpty; if any fails, the result is null and no
        // JSON is built.
        if (queryFaceNumberRequest == null || StringUtil.isEmpty(queryFaceNumberRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(queryFaceNumberRequest.getMerchantID(), true) || StringUtil.isEmpty(queryFaceNumberRequest.getCplc(), true)
                || StringUtil.isEmpty(queryFaceNumberRequest.getAppletAid(), true)) {
            LogC.d(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        // A null header or a failed createDataStr reaches createRequestStr as a null body.
        return JSONHelper.createRequestStr(queryFaceNumberRequest.getMerchantID(), queryFaceNumberRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderStr(queryFaceNumberRequest.getSrcTransactionID(), "get.face.number", queryFaceNumberRequest.getIsNeedServiceTokenAuth()), queryFaceNumberRequest), this.mContext);
    }

    private JSONObject createDataStr(JSONObject headerStr, QueryFaceNumberRequest queryFaceNumberRequest) {
        if (headerStr == null) {
            return null;
        }
        LogC.d(logTag, new StringBuilder("createDataStr headerStr : ").append(headerStr.toString()).toString(), true);
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            // Because prepareRequestStr has already required both values, these checks pass on
            // that path and both keys are always written.
            if (!StringUtil.isEmpty(queryFaceNumberRequest.getCplc(), true)) {
                dataStr.put("cplc", queryFaceNumberRequest.getCplc());
            }
            if (!StringUtil.isEmpty(queryFaceNumberRequest.getAppletAid(), true)) {
                dataStr.put("appletAid", queryFaceNumberRequest.getAppletAid());
            }
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, params invalid.");
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public QueryFaceNumberResponse readErrorResponse(int errorCode, String errorMessage) {
        // The response carries only the given code and message, with no face number.
        QueryFaceNumberResponse response = new QueryFaceNumberResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.i(logTag, "QueryFaceNumberTask readErrorResponse, commander= get.face.number errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryFaceNumberTask readErrorResponse, commander= get.face.number errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryFaceNumberResponse readSuccessResponse(int errorCode, String errorMessage, JSONObject responseJson) {
        QueryFaceNumberResponse response = new QueryFaceNumberResponse();
        response.returnCode = errorCode;
        // Unlike the other tasks, the success path also stores the incoming message as the result
        // description.
        response.setResultDesc(errorMessage);
        StringBuilder dataObject = new StringBuilder();
        // A null body with code 0 does not throw; the response just has no face number.
        if (errorCode == 0) {
            try {
                if (responseJson != null && responseJson.has("faceNumber")) {
                    response.setFaceNumber(JSONHelper.getStringValue(responseJson, "faceNumber"));
                }
                if (responseJson != null && responseJson.has("header")) {
                    JSONObject header = responseJson.getJSONObject("header");
                    if (header != null) {
                        // getString throws when the header lacks "srcTranID", which sets -99 even
                        // though faceNumber was already stored above.
                        String srcTranId = header.getString("srcTranID");
                        dataObject.append("srcTranId=").append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.e(logTag, "readSuccessResponse, JSONException : ", e, true);
                response.returnCode = -99;
            }
            // This log sits inside the code-0 branch, so a nonzero code produces no log here.
            if (!isDebugBuild()) {
                LogC.i(logTag, new StringBuilder("QueryFaceNumberTask readSuccessResponse, commander= get.face.number returnCode= ").append(errorCode).append(" returnDesc= ").append(errorMessage).append(" dataObject: ").append(dataObject.toString()).toString());
            }
        }
        return response;
    }
}
