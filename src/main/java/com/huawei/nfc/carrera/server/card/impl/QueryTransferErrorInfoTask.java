/*
 * Builds the get.trans.errinfo request, which sends an error code, spid, error type, issuer id,
 * timestamp and optional language, and reads back descriptive fields for that error.
 * prepareRequestStr rejects requests without an error code or with a zero timestamp, builds the
 * body through buildRequestJson and logs a header-less copy from buildReportJson.
 * readSuccessResponse copies reason, detail, suggestions, tips, address, button fields, error type
 * and timestamp from each transErrorInfos entry into a single response. No state is kept between
 * calls.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryTransferErrorInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTransferErrorInfoTask extends HttpConnTask<QueryTransferErrorInfoResponse, QueryTransferErrorInfoRequest> {
    public static final String COMMAND = "get.trans.errinfo";
    public static final String TAG = "QueryTransferErrorInfoTask";

    public QueryTransferErrorInfoTask(Context mContext, String subProcessPrefix) {
        super(mContext, subProcessPrefix);
    }

    /**
     * Returns null for a null header or request, or when any put fails; language is the only
     * optional field.
     */
    public final JSONObject buildRequestJson(JSONObject header, QueryTransferErrorInfoRequest request) {
        if (header == null || request == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", header);
            dataObject.put("errorCode", request.getErrorCode());
            dataObject.put("spid", request.getSpid());
            dataObject.put("errorType", request.getErrorType());
            dataObject.put("issuerId", request.getIssuerId());
            dataObject.put("timestamp", request.getTimeStamp());
            if (!TextUtils.isEmpty(request.getLanguage())) {
                dataObject.put("language", request.getLanguage());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.e(TAG, "QueryTransferErrorInfoTask createDataObject JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryTransferErrorInfoRequest request) {
        // A timestamp of 0 counts as missing, so such a request is never sent.
        if (request == null || TextUtils.isEmpty(request.getErrorCode()) || request.getTimeStamp() == 0) {
            LogC.debug(TAG, "QueryTransferErrorInfoTask prepareRequestStr params invalid", false);
            return null;
        }
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND, request.getIsNeedServiceTokenAuth()), request);
        // The report copy is only logged, and only outside debug builds.
        JSONObject reportJson = buildReportJson(request);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerInfoQueryTask prepareRequestStr, commander= get.trans.errinfo reportRequestMessageJson= " + reportJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestJson, this.mContext);
    }

    @Override
    public QueryTransferErrorInfoResponse readErrorResponse(int returnCode, String errorMessage) {
        QueryTransferErrorInfoResponse response = new QueryTransferErrorInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerInfoQueryTask readErrorResponse, commander= get.trans.errinfo errorCode= " + returnCode + " errorMessage= " + errorMessage);
        }
        // The analytics report is sent in every build, unlike the info log above.
        BaseHianalyticsUtil.reportRequestResponse("IssuerInfoQueryTask readErrorResponse, commander= get.trans.errinfo errorCode= " + returnCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryTransferErrorInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        QueryTransferErrorInfoResponse response = new QueryTransferErrorInfoResponse();
        response.returnCode = returnCode;
        // A non-zero code or null data leaves only returnCode set.
        if (returnCode == 0 && data != null) {
            if (data.has("transErrorInfos")) {
                try {
                    JSONArray transErrorInfos = data.getJSONArray("transErrorInfos");
                    // Every entry writes into the same response, so each field keeps the last
                    // value that was present. Example: if the first entry has suggest "x" and the
                    // second has none, suggest stays "x" while errorType and timeStamp come from
                    // the second.
                    for (int i = 0; i < transErrorInfos.length(); i++) {
                        JSONObject oneInfo = transErrorInfos.getJSONObject(i);
                        if (oneInfo != null) {
                            if (oneInfo.has("errorReason")) {
                                response.setErrorReason(oneInfo.getString("errorReason"));
                            }
                            if (oneInfo.has("reasonDetail")) {
                                response.setReasonDetail(oneInfo.getString("reasonDetail"));
                            }
                            if (oneInfo.has("suggest")) {
                                response.setSuggest(oneInfo.getString("suggest"));
                            }
                            if (oneInfo.has("suggestNew")) {
                                response.setSuggestNew(oneInfo.getString("suggestNew"));
                            }
                            if (oneInfo.has("tips")) {
                                response.setTips(oneInfo.getString("tips"));
                            }
                            if (oneInfo.has("address")) {
                                response.setAddress(oneInfo.getString("address"));
                            }
                            if (oneInfo.has("buttonType")) {
                                response.setButtonType(oneInfo.getString("buttonType"));
                            }
                            if (oneInfo.has("customButton")) {
                                response.setCustomButton(oneInfo.getString("customButton"));
                            }
                            // Unlike the optional strings above, errorType and timeStamp are
                            // required: a missing one throws, leaving earlier fields set and the
                            // code at -99.
                            response.setErrorType(oneInfo.getInt("errorType"));
                            response.setTimeStamp(oneInfo.getLong("timeStamp"));
                        }
                    }
                } catch (JSONException e) {
                    LogC.i(TAG, "readSuccessResponse, JSONException : ", e, true);
                    response.returnCode = -99;
                }
            } else {
                response.returnCode = -99;
                return response;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerInfoQueryTask readSuccessResponse, commander= get.trans.errinfo returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        return response;
    }

    /**
     * Carries the same fields as the request body minus the header, for logging only; returns null
     * for a null request or a failed put.
     */
    public final JSONObject buildReportJson(QueryTransferErrorInfoRequest request) {
        if (request == null) {
            return null;
        }
        JSONObject reportRequestMessage = new JSONObject();
        try {
            reportRequestMessage.put("errorCode", request.getErrorCode());
            reportRequestMessage.put("spid", request.getSpid());
            reportRequestMessage.put("errorType", request.getErrorType());
            reportRequestMessage.put("issuerId", request.getIssuerId());
            reportRequestMessage.put("timestamp", request.getTimeStamp());
            if (!TextUtils.isEmpty(request.getLanguage())) {
                reportRequestMessage.put("language", request.getLanguage());
            }
            return reportRequestMessage;
        } catch (JSONException e) {
            LogC.e(TAG, "QueryTransferErrorInfoTask reportRequestMessage JSONException");
            return null;
        }
    }
}
