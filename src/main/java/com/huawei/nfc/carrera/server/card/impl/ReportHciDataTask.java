/*
 * Sends HCI event data and transaction records for a card applet to the server under a command
 * name fixed at construction. It reads back error info, a transaction ID and a recharge hint.
 * prepareRequestStr builds the header, and buildDataStr adds the card identity fields plus two
 * optional arrays. addHciData decrypts each stored HCI entry and drops repeats, and
 * addTransRecords copies each record map as a JSON object. The base task then calls one of two
 * handlers. readErrorResponse also reports the failure to analytics. readSuccessResponse fills the
 * response and appends what it read to the logBuilder field for a single log line.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ReportHciDataRequest;
import com.huawei.nfc.carrera.server.card.response.ReportHciDataResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHciDataTask extends HttpConnTask<ReportHciDataResponse, ReportHciDataRequest> {

    private static final String TAG = ReportHciDataTask.class.getSimpleName();

    /**
     * Command name used in the header and in every log line; it is set once by the constructor.
     */
    private String commander = null;

    /**
     * Collects the response fields read by readSuccessResponse so they can be logged together. As
     * a field, it lives as long as this task object.
     */
    private StringBuilder logBuilder = new StringBuilder();

    public ReportHciDataTask(Context pContext, String serviceUrl, String commander) {
        super(pContext, serviceUrl);
        this.commander = commander;
    }

    @Override
    public String prepareRequestStr(ReportHciDataRequest request) {
        if (request == null) {
            return null;
        }

        JSONObject headerStr = JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
                request.getIsNeedServiceTokenAuth());
        JSONObject dataStr = buildDataStr(headerStr, request);
        // The report message holds only the source transaction ID and is built only for the log
        // line below. It is not part of the request body.
        JSONObject reportRequestMessageJson = buildReportMessage(request);
        if (!isDebugBuild()) {
            LogC.i(TAG, "ReportHciDataRequest prepareRequestStr, commander= " + commander
                    + " reportRequestMessageJson= " + reportRequestMessageJson);
        }

        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, mContext);
    }

    private JSONObject buildReportMessage(CardServerBaseRequest request) {
        JSONObject reportRequestMessageJson = null;
        try {
            reportRequestMessageJson = new JSONObject();
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
        } catch (JSONException e) {
            LogC.e(TAG, "ReportHciDataTask reportRequestMessage, JSONException");
            reportRequestMessageJson = null;
        }
        return reportRequestMessageJson;
    }

    private JSONObject buildDataStr(JSONObject headerStr, ReportHciDataRequest request) {
        if (headerStr == null) {
            LogC.e(TAG, "ReportHciDataTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            dataStr.put("cplc", request.getSumbitConsumeCplc());
            dataStr.put("issuerId", request.getmIssueId());
            dataStr.put("cardNo", request.getmCardNo());
            dataStr.put("appletAid", request.getmAid());
            addHciData(dataStr, request.getmHciInfos());
            addTransRecords(dataStr, request.getmTransRecords());
        } catch (JSONException e) {
            LogC.e(TAG, "ReportHciDataTask createDataStr, JSONException");
            dataStr = null;
        }
        return dataStr;
    }

    /**
     * Each map's "data" value is an encrypted JSON string, which is decrypted with
     * CommonAegisAESManager and then parsed. Blank values are skipped. If any entry fails to
     * parse, the exception leaves the loop before the put, so the body gets no "hciData" key at
     * all. If every entry is blank, an empty array is still added.
     */
    private void addHciData(JSONObject dataJSon, List<Map<String, String>> hcisData) {
        if (hcisData == null || hcisData.size() <= 0) {
            return;
        }
        JSONArray hciJSon = new JSONArray();
        int listLength = hcisData.size();
        // Holds the text of each entry with "id" removed, so two entries count as the same when
        // they match on every other key.
        Set<String> hciSet = new HashSet<String>(listLength);
        try {
            for (Map<String, String> hciData : hcisData) {
                String sData = hciData.get("data");
                if (StringUtil.isEmpty(sData, true)) {
                    continue;
                }
                CommonAegisAESManager aegisAes = CommonAegisAESManager.getInstance();
                String dataParams = aegisAes.descryptAegisPersistent(sData);
                JSONObject hciJson = new JSONObject(dataParams);
                // entries that differ only in "id" are reported once
                JSONObject hcihis0 = new JSONObject(dataParams);
                hcihis0.remove("id");
                // Example: {"id":"1","t":"a"} followed by {"id":"2","t":"a"} both reduce to
                // {"t":"a"}, so only the first one, with its id kept, goes into the array.
                if (!hciSet.contains(hcihis0.toString())) {
                    hciJSon.put(hciJson);
                    hciSet.add(hcihis0.toString());
                }
            }
            dataJSon.put("hciData", hciJSon);
            hciSet.clear();
        } catch (JSONException e) {
            LogC.w(TAG, "JSONException" + e, true);
        }
    }

    /**
     * Each record map becomes one JSON object with the same string keys and values, in the map's
     * iteration order. A failure leaves "transRecord" out of the body.
     */
    private void addTransRecords(JSONObject dataJSon, List<Map<String, String>> transRecords) {
        if (transRecords == null || transRecords.size() <= 0) {
            return;
        }
        JSONArray records = new JSONArray();
        try {
            for (Map<String, String> record : transRecords) {
                JSONObject recordJson = new JSONObject();
                for (Map.Entry<String, String> entry : record.entrySet()) {
                    recordJson.put(entry.getKey(), entry.getValue());
                }
                records.put(recordJson);
            }
            dataJSon.put("transRecord", records);
        } catch (JSONException e) {
            LogC.w(TAG, "JSONException" + e, true);
        }
    }

    @Override
    public ReportHciDataResponse readErrorResponse(int returnCode, String returnDesc) {
        ReportHciDataResponse response = new ReportHciDataResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        if (!isDebugBuild()) {
            LogC.i(TAG, "ReportHciDataTask readErrorResponse, commander= " + commander + " errorCode= "
                    + returnCode + " errorMessage= " + returnDesc);
        }
        // Unlike the log line above, this analytics report is sent in every build.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("ReportHciDataTask readErrorResponse, commander= "
                + commander + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public ReportHciDataResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        ReportHciDataResponse response = new ReportHciDataResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        setErrorInfo(dataObject, response);
        getSrcTranId(response, dataObject);
        if (null != dataObject && dataObject.has("errorInfo")) {
            ErrorInfo info = null;
            try {
                // If errorInfo is not an object, info stays null and the code becomes -99. The
                // null info is still stored on the response.
                info = ErrorInfo.build(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, "ReportHciDataTask readSuccessResponse, JSONException");
                response.returnCode = -99; // -99 json exception
            }
            response.setErrorInfo(info);
            logBuilder.append(" setErrorInfo=").append(info);
        }
        // The transaction ID and recharge flag are read only when the server code is 0.
        // needRecharge is copied only when its key is present, so a missing key leaves the
        // response's default.
        if (returnCode == 0 && null != dataObject) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                logBuilder.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                if (dataObject.has("needRecharge")) {
                    String needRecharge = JSONHelper.getStringValue(dataObject, "needRecharge");
                    response.setNeedRecharge(needRecharge);
                    logBuilder.append(" needRecharge=").append(needRecharge);
                }
            } catch (JSONException e) {
                LogC.e(TAG, "ReportHciDataTask readSuccessResponse, JSONException");
                response.returnCode = -99; // -99 json exception
            }
        }
        if (!isDebugBuild()) {
            LogC.i(TAG, "ReportHciDataTask readSuccessResponse, commander= " + commander + " returnCode= " + returnCode
                    + " returnDesc= " + returnDesc + " dataObject: " + logBuilder.toString());
        }
        return response;
    }

}
