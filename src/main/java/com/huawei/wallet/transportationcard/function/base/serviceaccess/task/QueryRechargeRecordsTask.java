/*
 * Fetches a page of recharge order records for a card with the "get.trans.sporders" command and
 * converts the reply into RechargeRecordItem objects. prepareRequestStr rejects a request without
 * CPLC and builds the body with buildRequestJson. It also logs a reduced copy from buildReportJson
 * that leaves out CPLC, applet AID and card number. readSuccessResponse reads the total count, the
 * next-page flag, the record list and an optional description, but only when the code is zero and
 * a body exists. Any JSONException during that parse sets returnCode to -99, and fields read
 * before the error stay in place.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRechargeRecordsTask extends HttpConnTask<QueryRechargeRecordsResponse, QueryRechargeRecordsRequest> {
    public static final String COMMAND_NAME = "get.trans.sporders";
    public static final String TAG = "QueryRechargeRecordsTask";

    public QueryRechargeRecordsTask(Context p_context, String p_CommandId) {
        super(p_context, p_CommandId);
    }

    @Override
    public QueryRechargeRecordsResponse readErrorResponse(int p_IResultCode, String resultDesc) {
        QueryRechargeRecordsResponse response = new QueryRechargeRecordsResponse();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryRechargeRecordsTask readErrorResponse, commander= get.trans.sporders errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportLog("QueryRechargeRecordsTask readErrorResponse, commander= get.trans.sporders errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        return response;
    }

    @Override
    public QueryRechargeRecordsResponse readSuccessResponse(int p_IResultCode, String resultDesc, JSONObject p_jsonData) {
        StringBuilder stringBuilder = new StringBuilder();
        QueryRechargeRecordsResponse response = new QueryRechargeRecordsResponse();
        // The resultDesc argument is stored first. On success the body's "returnDesc" replaces
        // it when present.
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        // A non-zero code or a missing body leaves the response with only the code and the passed
        // description.
        if (p_IResultCode == 0 && p_jsonData != null) {
            try {
                // Each key is read only when present, so a partial body still gives a partly
                // filled response. A present key with a non-numeric value throws and ends parsing.
                if (p_jsonData.has("sporderCount")) {
                    response.setTotalCount(p_jsonData.getInt("sporderCount"));
                }
                if (p_jsonData.has("nextFlag")) {
                    // The value of "nextFlag" is stored through setPageSize.
                    response.setPageSize(p_jsonData.getInt("nextFlag"));
                }
                if (p_jsonData.has("sporderList")) {
                    JSONArray recordArray = p_jsonData.getJSONArray("sporderList");
                    if (recordArray != null) {
                        List<RechargeRecordItem> records = new ArrayList();
                        // Items for which buildFromJson returns null are dropped, so the list can
                        // be shorter than the array. For example, three entries with one null
                        // result give a list of two, and an empty array stores an empty list.
                        for (int idx = 0; idx < recordArray.length(); idx++) {
                            RechargeRecordItem recordItem = RechargeRecordItem.buildFromJson(recordArray.getJSONObject(idx));
                            if (recordItem != null) {
                                records.add(recordItem);
                            }
                        }
                        response.setRecords(records);
                    }
                }
                if (p_jsonData.has("returnDesc")) {
                    response.setResultDesc(p_jsonData.getString("returnDesc"));
                    stringBuilder.append("returnDesc=").append(response.getResultDesc());
                }
            } catch (JSONException e) {
                LogC.errorLog(TAG, "QueryRechargeRecordsTask readResponse exceptoin, JSONException", false);
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            // Logs the passed code and resultDesc, not the body's returnDesc or a -99 set during
            // parsing. The builder holds only the returnDesc text.
            LogC.info(TAG, "QueryRechargeRecordsTask readSuccessResponse, commander= get.trans.sporders returnCode= " + p_IResultCode + " returnDesc= " + resultDesc + " dataObject: " + stringBuilder.toString());
        }
        return response;
    }

    /**
     * Used only for logging. type and requestId are included when set, while status, pageNum and
     * pageLength are put every time; a put failure returns null.
     */
    public final JSONObject buildReportJson(QueryRechargeRecordsRequest request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            Integer recordType = request.getRecordType();
            if (recordType != null) {
                jsonObject.put("type", recordType);
            }
            if (!StringUtil.isEmpty(request.getRequestId(), true)) {
                jsonObject.put("requestId", request.getRequestId());
            }
            jsonObject.put("status", request.getStatusList());
            jsonObject.put("pageNum", request.getPageNum());
            jsonObject.put("pageLength", request.getPageSize());
            return jsonObject;
        } catch (JSONException e) {
            LogC.error(TAG, "QueryRechargeRecordsTask reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Returns null for a missing header or an empty CPLC. The CPLC check comes after the type and
     * status fields are added, so that work is dropped on that path.
     */
    public final JSONObject buildRequestJson(JSONObject p_header, QueryRechargeRecordsRequest request) {
        if (p_header == null) {
            LogC.error(TAG, "QueryRechargeRecordsTask createDataStr, invalid param");
            return null;
        }
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("header", p_header);
            Integer recordType = request.getRecordType();
            if (recordType != null) {
                requestJson.put("type", recordType);
            }
            // types and status are sent as JSON arrays built from the lists and are added only
            // when the lists are non-empty. The single type is added whenever it is non-null.
            if (request.getRecordTypes() != null && !request.getRecordTypes().isEmpty()) {
                requestJson.put("types", new JSONArray(request.getRecordTypes()));
            }
            if (request.getStatusList() != null && request.getStatusList().size() > 0) {
                requestJson.put("status", new JSONArray(request.getStatusList()));
            }
            // This repeats the CPLC check from prepareRequestStr, so the method also rejects an
            // empty CPLC when it is called directly.
            if (StringUtil.isEmpty(request.getCplc(), true)) {
                LogC.warn(TAG, "QueryRechargeRecordsTask createDataStr cplc is empty", false);
                return null;
            }
            if (!StringUtil.isEmpty(request.getRequestId(), true)) {
                requestJson.put("requestId", request.getRequestId());
            }
            // pageNum and pageLength come straight from the request, with no range check here.
            requestJson.put("pageNum", request.getPageNum());
            requestJson.put("pageLength", request.getPageSize());
            requestJson.put("cplc", request.getCplc());
            requestJson.put("appletAid", request.getAppletAid());
            requestJson.put("cardNo", request.getCardNo());
        } catch (JSONException e) {
            LogC.error(TAG, "QueryRechargeRecordsTask createDataStr, JSONException");
            return null;
        }
        return requestJson;
    }

    @Override
    public String prepareRequestStr(QueryRechargeRecordsRequest p_request) {
        // An empty CPLC is rejected before the header is built, so on this path buildRequestJson's
        // own CPLC check never fails.
        if (p_request == null || StringUtil.isEmpty(p_request.getCplc(), true)) {
            LogC.error(TAG, "QueryRechargeRecordsTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeader(p_request.getSrcTransactionID(), COMMAND_NAME, p_request.getIsNeedServiceTokenAuth()), p_request);
        // The report JSON is built in debug builds too, though it is logged only when
        // isDebugBuild() is false.
        JSONObject reportJson = buildReportJson(p_request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryRechargeRecordsTask prepareRequestStr, commander= get.trans.sporders reportRequestMessageJson= " + reportJson);
        }
        return JSONHelper.createRequestStr(p_request.getMerchantID(), p_request.getRsaKeyIndex(), requestJson, this.mContext);
    }
}
