/*
 * Builds the signed, paged request for the "get.trans.sporders" command and maps the reply into a
 * QueryRechargeRecordsResponse. prepareRequestStr requires a non-empty CPLC, then createDataStr
 * combines the JSONHelper header with type, status list, request id, paging values, CPLC, applet
 * AID and card number, and JSONHelper.createRequestStr wraps it with the merchant id and RSA key
 * index. buildReportMessage builds a smaller JSON that is only logged. readSuccessResponse reads
 * the record count, the next-page flag and the "sporderList" entries through
 * RechargeRecordItem.buildFromJson, skipping nulls; a JSONException sets the return code to -99.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RechargeRecordItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryRechargeRecordsRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRechargeRecordsResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRechargeRecordsTask extends HttpConnTask<QueryRechargeRecordsResponse, QueryRechargeRecordsRequest> {
    /**
     * This constant feeds only the header; the log and analytics strings below spell the command
     * out literally, so changing it does not change them.
     */
    public static final String HEAD_COMMANDER = "get.trans.sporders";
    private static final String logTag = QueryRechargeRecordsTask.class.getSimpleName();

    public QueryRechargeRecordsTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryRechargeRecordsRequest recordsRequest) {
        // CPLC is the only field checked; a null request or an empty CPLC yields null before any
        // JSON is built.
        if (recordsRequest == null || StringUtil.isEmpty(recordsRequest.getCplc(), true)) {
            LogC.e(logTag, "QueryRechargeRecordsTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject reqStr = createDataStr(JSONHelper.createHeaderStr(recordsRequest.getSrcTransactionID(), HEAD_COMMANDER, recordsRequest.getIsNeedServiceTokenAuth()), recordsRequest);
        // Only logged below; its fields do not go into the request body.
        JSONObject reportRequestMessageJson = buildReportMessage(recordsRequest);
        if (!isDebugBuild()) {
            LogC.i(logTag, new StringBuilder("QueryRechargeRecordsTask prepareRequestStr, commander= get.trans.sporders reportRequestMessageJson= ").append(reportRequestMessageJson).toString());
        }
        return JSONHelper.createRequestStr(recordsRequest.getMerchantID(), recordsRequest.getRsaKeyIndex(), reqStr, this.mContext);
    }

    /**
     * type goes in only when non-null and requestId only when non-empty, while status, pageNum and
     * pageLength are always put; any JSONException gives null.
     */
    private JSONObject buildReportMessage(QueryRechargeRecordsRequest request) {
        JSONObject reportRequestMessageJson;
        try {
            reportRequestMessageJson = new JSONObject();
            Integer type = request.getType();
            if (type != null) {
                reportRequestMessageJson.put("type", type);
            }
            if (!StringUtil.isEmpty(request.getRequestId(), true)) {
                reportRequestMessageJson.put("requestId", request.getRequestId());
            }
            reportRequestMessageJson.put("status", request.getStatus());
            reportRequestMessageJson.put("pageNum", request.getPageNum());
            reportRequestMessageJson.put("pageLength", request.getPageLength());
        } catch (JSONException e) {
            LogC.e(logTag, "QueryRechargeRecordsTask reportRequestMessage, JSONException");
            reportRequestMessageJson = null;
        }
        return reportRequestMessageJson;
    }

    /**
     * The CPLC check comes after header, type and status are written, so an empty CPLC throws that
     * partial object away and returns null. On the prepareRequestStr path it never triggers,
     * because CPLC was already checked.
     */
    private JSONObject createDataStr(JSONObject headerStr, QueryRechargeRecordsRequest queryRechargeRecordsRequest) {
        if (headerStr == null) {
            LogC.e(logTag, "QueryRechargeRecordsTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataStr;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            Integer type = queryRechargeRecordsRequest.getType();
            if (type != null) {
                dataStr.put("type", type);
            }
            // status goes in only as a non-empty list; for example, a two-entry list becomes a
            // two-element JSON array, while a null or empty list leaves the key out.
            if (!(queryRechargeRecordsRequest.getStatus() == null || queryRechargeRecordsRequest.getStatus().size() <= 0)) {
                dataStr.put("status", new JSONArray(queryRechargeRecordsRequest.getStatus()));
            }
            if (StringUtil.isEmpty(queryRechargeRecordsRequest.getCplc(), true)) {
                LogC.i(logTag, "QueryRechargeRecordsTask createDataStr cplc is empty", false);
                return null;
            }
            if (!StringUtil.isEmpty(queryRechargeRecordsRequest.getRequestId(), true)) {
                dataStr.put("requestId", queryRechargeRecordsRequest.getRequestId());
            }
            dataStr.put("pageNum", queryRechargeRecordsRequest.getPageNum());
            dataStr.put("pageLength", queryRechargeRecordsRequest.getPageLength());
            // These three are put without checks; with org.json, putting a null value leaves the
            // key absent instead of writing null.
            dataStr.put("cplc", queryRechargeRecordsRequest.getCplc());
            dataStr.put("appletAid", queryRechargeRecordsRequest.getAppletAid());
            dataStr.put("cardNo", queryRechargeRecordsRequest.getCardNo());
            return dataStr;
        } catch (JSONException e) {
            LogC.e(logTag, "QueryRechargeRecordsTask createDataStr, JSONException");
            return null;
        }
    }

    @Override
    public QueryRechargeRecordsResponse readErrorResponse(int code, String desc) {
        // The response carries only the given code and message; the analytics report below is sent
        // whatever isDebugBuild() returns.
        QueryRechargeRecordsResponse response = new QueryRechargeRecordsResponse();
        response.returnCode = code;
        response.setResultDesc(desc);
        if (!isDebugBuild()) {
            LogC.i(logTag, "QueryRechargeRecordsTask readErrorResponse, commander= get.trans.sporders errorCode= " + code + " errorMessage= " + desc);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryRechargeRecordsTask readErrorResponse, commander= get.trans.sporders errorCode= " + code + " errorMessage= " + desc);
        return response;
    }

    @Override
    public QueryRechargeRecordsResponse readSuccessResponse(int code, String desc, JSONObject respJsonObj) {
        StringBuilder dataObject = new StringBuilder();
        QueryRechargeRecordsResponse response = new QueryRechargeRecordsResponse();
        response.returnCode = code;
        // Body parsing runs only for code 0 with a non-null body.
        if (code == 0 && respJsonObj != null) {
            JSONArray sporderList = null;
            try {
                // The count and flag are read first, so a non-numeric value throws here before the
                // record list is looked at.
                if (respJsonObj.has("sporderCount")) {
                    response.setSporderCount(respJsonObj.getInt("sporderCount"));
                }
                if (respJsonObj.has("nextFlag")) {
                    response.setNextFlag(respJsonObj.getInt("nextFlag"));
                }
                if (respJsonObj.has("sporderList")) {
                    sporderList = respJsonObj.getJSONArray("sporderList");
                }
                if (sporderList != null) {
                    // The list is set only after the loop finishes, so a JSONException on one
                    // entry leaves sporderList unset while count and flag stay set.
                    List<RechargeRecordItem> list = new ArrayList<>();
                    for (int i = 0; i < sporderList.length(); i++) {
                        RechargeRecordItem temp = RechargeRecordItem.buildFromJson(sporderList.getJSONObject(i));
                        // Entries for which buildFromJson returns null are skipped, so the list
                        // can be shorter than the JSON array and than sporderCount.
                        if (temp != null) {
                            list.add(temp);
                            dataObject.append("tempComponent=").append(temp.toString());
                        }
                    }
                    response.setSporderList(list);
                }
                if (respJsonObj.has("returnDesc")) {
                    // On this path the description comes only from the body's "returnDesc"; the
                    // desc argument is only logged.
                    response.setResultDesc(respJsonObj.getString("returnDesc"));
                    dataObject.append("returnDesc=").append(response.getResultDesc());
                }
            } catch (JSONException e) {
                LogC.e(logTag, "QueryRechargeRecordsTask readResponse exceptoin, JSONException", false);
                // -99 marks a local parse failure and overrides the server's 0; the log below
                // still shows the original code.
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i(logTag, new StringBuilder("QueryRechargeRecordsTask readSuccessResponse, commander= get.trans.sporders returnCode= ").append(code).append(" returnDesc= ").append(desc).append(" dataObject: ").append(dataObject.toString()).toString());
        }
        return response;
    }
}
