/*
 * Builds the signed request for the "entrust.query" command and maps the reply into a
 * QueryAutoRechargeResponse. prepareRequestStr rejects only a null request, then createDataStr
 * nests the JSONHelper header with the request's logical card numbers, and
 * JSONHelper.createRequestStr wraps it with the merchant id and RSA key index. buildReportMessage
 * builds a copy of the card list that is only logged. readSuccessResponse converts each
 * "entrustInfos" entry with AutoRecharge.buildFromJson and takes "returnDesc" from the body; a
 * JSONException sets the return code to -99, and readErrorResponse also reports to
 * BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.request.QueryAutoRechargeRequest;
import com.huawei.nfc.carrera.server.card.response.QueryAutoRechargeResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAutoRechargeTask extends HttpConnTask<QueryAutoRechargeResponse, QueryAutoRechargeRequest> {
    private static final String logTag = QueryAutoRechargeTask.class.getSimpleName();

    public QueryAutoRechargeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryAutoRechargeRequest queryAutoRechargeRequest) {
        // Only a null request is rejected; transaction id, merchant id and card list are not
        // checked here, and an empty card list still yields a request.
        if (queryAutoRechargeRequest == null) {
            LogC.e(logTag, "QueryAutoRechargeTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject reqStr = createDataStr(JSONHelper.createHeaderStr(queryAutoRechargeRequest.getSrcTransactionID(), "entrust.query", queryAutoRechargeRequest.getIsNeedServiceTokenAuth()), queryAutoRechargeRequest);
        // Called only after the null check above, which buildReportMessage relies on because it
        // reads the card list without checking the request itself.
        JSONObject reportRequestMessageJson = buildReportMessage(queryAutoRechargeRequest);
        if (!isDebugBuild()) {
            LogC.i(logTag, "QueryAutoRechargeTask prepareRequestStr, commander= entrust.query reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(queryAutoRechargeRequest.getMerchantID(), queryAutoRechargeRequest.getRsaKeyIndex(), reqStr, this.mContext);
    }

    @Override
    public QueryAutoRechargeResponse readErrorResponse(int code, String desc) {
        QueryAutoRechargeResponse response = new QueryAutoRechargeResponse();
        response.returnCode = code;
        response.setResultDesc(desc);
        if (!isDebugBuild()) {
            LogC.i(logTag, "QueryAutoRechargeTask readErrorResponse, commander= entrust.query errorCode= " + code + " errorMessage= " + desc);
        }
        // This analytics report is sent whatever isDebugBuild() returns, unlike the log line
        // above.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryAutoRechargeTask readErrorResponse, commander= entrust.query errorCode= " + code + " errorMessage= " + desc);
        return response;
    }

    @Override
    public QueryAutoRechargeResponse readSuccessResponse(int code, String desc, JSONObject respJsonObj) {
        StringBuilder dataObject = new StringBuilder();
        QueryAutoRechargeResponse response = new QueryAutoRechargeResponse();
        response.returnCode = code;
        // Body parsing happens only for code 0 with a non-null body; on any other input the
        // response has just the return code.
        if (code == 0 && respJsonObj != null) {
            JSONArray autoRecharge = null;
            try {
                if (respJsonObj.has("entrustInfos")) {
                    autoRecharge = respJsonObj.getJSONArray("entrustInfos");
                }
                if (autoRecharge != null) {
                    // The list is set on the response only after the loop ends, so a JSONException
                    // on any entry leaves no data at all, not a partial list. Every buildFromJson
                    // result is added as returned.
                    List<AutoRecharge> recharges = new ArrayList<>();
                    for (int i = 0; i < autoRecharge.length(); i++) {
                        recharges.add(AutoRecharge.buildFromJson(autoRecharge.getJSONObject(i)));
                    }
                    response.setData(recharges);
                }
                // On this path the description comes only from the body's "returnDesc"; the desc
                // argument is logged but never stored.
                if (respJsonObj.has("returnDesc")) {
                    response.setResultDesc(respJsonObj.getString("returnDesc"));
                    dataObject.append("returnDesc=").append(response.getResultDesc());
                }
            } catch (JSONException e) {
                LogC.e(logTag, "QueryAutoRechargeTask readResponse exceptoin, JSONException", false);
                // -99 marks a local parse failure and overrides the server's 0.
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i(logTag, new StringBuilder("QueryAutoRechargeTask readSuccessResponse, commander= entrust.query returnCode= ").append(code).append(" returnDesc= ").append(desc).append(" dataObject: ").append(dataObject.toString()).toString());
        }
        return response;
    }

    /**
     * The request must be non-null. For a card list ["A", "B"] this returns {"data": ["A", "B"]};
     * a null or empty list gives an empty object, and a JSONException gives null.
     */
    private JSONObject buildReportMessage(QueryAutoRechargeRequest request) {
        JSONObject reportRequestMessageJson;
        try {
            reportRequestMessageJson = new JSONObject();
            // An empty list is logged with the same "is null" message and gives {} rather than
            // null.
            if (request.getCardNumList() == null || request.getCardNumList().size() <= 0) {
                LogC.e(logTag, "QueryAutoRechargeTask prepareRequestStr, invalid param ,cardNumList is null");
                return reportRequestMessageJson;
            }
            reportRequestMessageJson.put("data", new JSONArray(request.getCardNumList()));
        } catch (JSONException e) {
            LogC.e(logTag, "QueryAutoRechargeTask reportRequestMessage, JSONException");
            reportRequestMessageJson = null;
        }
        return reportRequestMessageJson;
    }

    /**
     * Yields {"header": ..., "logicCardNos": [...]}, or just {"header": ...} when the card list is
     * null or empty; a null header or a JSONException gives null.
     */
    private JSONObject createDataStr(JSONObject headerStr, QueryAutoRechargeRequest request) {
        if (headerStr == null) {
            LogC.e(logTag, "QueryAutoRechargeTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            if (request.getCardNumList() != null && request.getCardNumList().size() > 0) {
                dataStr.put("logicCardNos", new JSONArray(request.getCardNumList()));
            }
        } catch (JSONException e) {
            LogC.e(logTag, "QueryAutoRechargeTask createDataStr, JSONException");
            dataStr = null;
        }
        return dataStr;
    }
}
