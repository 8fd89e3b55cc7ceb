/*
 * Builds and reads the server exchange for the "query.rule.rf" command. prepareRequestStr sends
 * the device model, ROM version and a set of filter maps beside the header. createDataStr and
 * reportRequestMessage both return null when that set is null or empty. readSuccessResponse turns
 * each entry of "ruleRfs" in a code-0 reply into an RFConfServerInfo stamped with this phone's
 * model and ROM version. A second constructor passes read and connect timeouts to the base class.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryRFConfURLResquest;
import com.huawei.nfc.carrera.server.card.response.QueryRFConfURLResponse;
import com.huawei.nfc.carrera.server.card.response.RFConfServerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRFConfURLTask extends HttpConnTask<QueryRFConfURLResponse, QueryRFConfURLResquest> {
    public static final String COMMANDER = "query.rule.rf";
    public static final String TAG = QueryRFConfURLTask.class.getSimpleName();

    public QueryRFConfURLTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Works like the two-argument constructor but also passes readTimeout and connectTimeout on to
     * HttpConnTask.
     */
    public QueryRFConfURLTask(Context context, String serviceURL, int readTimeout, int connectTimeout) {
        super(context, serviceURL, readTimeout, connectTimeout);
    }

    @Override
    public String prepareRequestStr(QueryRFConfURLResquest request) {
        // With a null or empty filter set, createDataStr returns null, and that null body is
        // handed on to createRequestStr unchanged.
        JSONObject dataObject = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth()), request);
        // Built only for the log line below; it repeats the body's fields without the header and
        // adds the transaction id.
        JSONObject requestMessage = reportRequestMessage(request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryRFConfURLTask prepareRequestStr, commander= query.rule.rf reportRequestMessageJson= " + requestMessage);
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryRFConfURLResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryRFConfURLResponse response = new QueryRFConfURLResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryRFConfURLTask readErrorResponse, commander= query.rule.rf errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportLog("QueryRFConfURLTask readErrorResponse, commander= query.rule.rf errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryRFConfURLResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObj) {
        StringBuilder loggingBuilder = new StringBuilder();
        QueryRFConfURLResponse response = new QueryRFConfURLResponse();
        response.returnCode = returnCode;
        // The header is read only for logging; a failure here is logged and does not alter the
        // return code.
        if (jsonObj != null) {
            try {
                if (jsonObj.has("header")) {
                    JSONObject headerObject = jsonObj.getJSONObject("header");
                    if (headerObject != null) {
                        String sourceTranId = headerObject.getString("srcTranID");
                        loggingBuilder.append("srcTranId=");
                        loggingBuilder.append(sourceTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "QueryRFConfURLTask readSuccessResponse, JSONException");
            }
        }
        // Rules are read only for code 0 with a body present. A reply without "ruleRfs" keeps code
        // 0 and adds nothing to serverInfoList.
        if (returnCode == 0 && jsonObj != null) {
            JSONArray rulesArray = null;
            try {
                if (jsonObj.has("ruleRfs")) {
                    rulesArray = jsonObj.getJSONArray("ruleRfs");
                }
                if (rulesArray != null) {
                    for (int i = 0; i < rulesArray.length(); i++) {
                        JSONObject ruleObj = rulesArray.getJSONObject(i);
                        RFConfServerInfo info = new RFConfServerInfo();
                        // The model and ROM version come from the phone at read time, not from the
                        // reply, so every entry carries the same two values.
                        info.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
                        info.setRomVersion(PhoneDeviceUtil.getRomVersion());
                        info.setIssuerId(JSONHelper.getStringValue(ruleObj, "issuerid"));
                        info.setRf(JSONHelper.getStringValue(ruleObj, "rf"));
                        info.setTimestamp(JSONHelper.getLongValue(ruleObj, "timestamp"));
                        // Entries are added as they are read; if the third of three rules fails to
                        // parse, the first two stay in serverInfoList while the code becomes -99.
                        response.serverInfoList.add(info);
                        loggingBuilder.append(" info=");
                        loggingBuilder.append(info);
                    }
                }
            } catch (JSONException e2) {
                LogC.error(TAG, "readSuccessResponse, JSONException . ", true);
                // marks the response data as unparsable
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            // This info log leaves out the parsed rules; only the analytics report below includes
            // them.
            LogC.info(TAG, "QueryRFConfURLTask readSuccessResponse, commander= query.rule.rf returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        BaseHianalyticsUtil.reportLog("QueryRFConfURLTask readSuccessResponse, commander= query.rule.rf returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + loggingBuilder.toString());
        return response;
    }

    public final JSONObject reportRequestMessage(QueryRFConfURLResquest request) {
        Set<Map<String, String>> rfList = request.getFilterList();
        // A null or empty filter set yields no summary, matching createDataStr, which then yields
        // no body either.
        if (rfList == null || rfList.size() <= 0) {
            return null;
        }
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("srcTransactionID", request.getSrcTransactionID());
            reportObj.put("terminal", request.getModel());
            reportObj.put("romVersion", request.getRomVersion());
            // The set is wrapped in a JSONArray, so each map in it becomes one element of
            // "filterList".
            reportObj.put("filterList", new JSONArray(rfList));
            return reportObj;
        } catch (JSONException e) {
            LogC.e(TAG, "QueryRFConfURLTask reportRequestMessage, parse json error.");
            return null;
        }
    }

    /**
     * Returns null when the header is missing, the filter set is null or empty, or a put throws.
     * Otherwise the body holds the header, "terminal" taken from the request model, the ROM
     * version and the filter list.
     */
    public final JSONObject createDataStr(JSONObject headerInfo, QueryRFConfURLResquest request) {
        JSONObject dataStr = null;
        if (headerInfo == null) {
            return null;
        }
        Set<Map<String, String>> rfList = request.getFilterList();
        if (rfList == null || rfList.size() <= 0) {
            return null;
        }
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerInfo);
            dataStr.put("terminal", request.getModel());
            dataStr.put("romVersion", request.getRomVersion());
            dataStr.put("filterList", new JSONArray(rfList));
            return dataStr;
        } catch (JSONException e) {
            LogC.error(TAG, "QueryRFConfURLTask createDataStr parse json error", true);
            return null;
        }
    }
}
