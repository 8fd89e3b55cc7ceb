/*
 * Builds the get.trans.function.config request and turns its reply into lists of traffic-card
 * function items. buildRequestJson adds the optional locale, issuer ids, card infos and model type
 * to the header, and records the first issuer id and whether a model type other than 1 was sent in
 * two instance fields. readSuccessResponse later reads those fields through
 * cacheFunctionConfigList, so the request must be built on the same instance before the reply is
 * parsed for the raw list to be cached in NFCPreferences. buildReportJson produces a smaller copy
 * of the request that is only logged.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTransFuncConfigTask extends HttpConnTask<QueryTransFuncConfigResponse, QueryTransFuncConfigRequest> {
    public static final String COMMAND = "get.trans.function.config";
    private static final String KEY_FUNCTION_CONFIG_LIST = "functionConfigList";
    public static final String TAG = "QueryTransFuncConfigTask";
    /**
     * Set only by buildRequestJson from a non-empty issuer list and kept for the life of the
     * instance; it serves as the preference key for the cache.
     */
    public String firstIssuerId;
    /**
     * Becomes true once a request with a model type other than 1 is built, and nothing sets it
     * back to false.
     */
    public boolean hasModelType;

    public QueryTransFuncConfigTask(Context mContext, String subProcessPrefix) {
        super(mContext, subProcessPrefix);
    }

    // Caches the raw function list under the first issuer id, only for non-default model types
    public final void cacheFunctionConfigList(JSONArray functionConfigList) {
        if (this.hasModelType && !TextUtils.isEmpty(this.firstIssuerId)) {
            LogC.info(TAG, "cacheRideCodeFunList start");
            NFCPreferences.getInstance(this.mContext).putString(this.firstIssuerId, functionConfigList.toString());
        }
    }

    /**
     * The header check is the only null guard here; prepareRequestStr has already rejected a null
     * request before calling.
     */
    public final JSONObject buildRequestJson(JSONObject headerObject, QueryTransFuncConfigRequest request) {
        if (headerObject == null) {
            LogC.e(TAG, "QueryTransFuncConfigTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            if (!TextUtils.isEmpty(request.getLocal())) {
                dataObject.put("local", request.getLocal());
            }
            if (!ListUtils.isEmpty(request.getIssuerIdList())) {
                dataObject.put("issuerIdList", new JSONArray(request.getIssuerIdList()));
                this.firstIssuerId = request.getIssuerIdList().get(0);
            }
            // A null or empty class type is sent as "1", so this field is always present.
            dataObject.put("classType", TextUtils.isEmpty(request.getClassType()) ? "1" : request.getClassType());
            // Model type 1 is left out of the body and leaves hasModelType unchanged; any other
            // value, say 2, is sent and enables caching.
            if (request.getModelType() != 1) {
                dataObject.put("modelType", request.getModelType());
                this.hasModelType = true;
            }
            if (!ListUtils.isEmpty(request.getCardInfos())) {
                dataObject.put("cardInfos", new JSONArray(request.getCardInfos()));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "QueryTransFuncConfigTask createDataStr, JSONException");
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(QueryTransFuncConfigRequest request) {
        if (request == null) {
            LogC.e(TAG, "QueryTransFuncConfigTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataObject = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND, request.getIsNeedServiceTokenAuth()), request);
        // Built only for the info log below; it is not part of the request that is sent.
        JSONObject reportRequestMessageJson = buildReportJson(request);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "QueryTransFuncConfigTask prepareRequestStr, commander= get.trans.function.config reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryTransFuncConfigResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryTransFuncConfigResponse response = new QueryTransFuncConfigResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "QueryTransFuncConfigTask readErrorResponse, commander= get.trans.function.config errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        // The analytics report goes out in every build, while the info log just above is skipped
        // in debug builds.
        BaseHianalyticsUtil.reportRequestResponse("QueryTransFuncConfigTask readErrorResponse, commander= get.trans.function.config errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryTransFuncConfigResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        QueryTransFuncConfigResponse response = new QueryTransFuncConfigResponse();
        response.returnCode = returnCode;
        // For a non-zero code or missing data only returnCode is set; the returnDesc parameter is
        // logged but never stored in the response.
        if (returnCode == 0 && dataObject != null) {
            try {
                JSONArray functionConfigList = dataObject.has(KEY_FUNCTION_CONFIG_LIST) ? dataObject.getJSONArray(KEY_FUNCTION_CONFIG_LIST) : null;
                if (functionConfigList != null) {
                    // Caching happens before the entries are parsed, so the raw array is stored
                    // even when a later entry throws and the code becomes -99.
                    cacheFunctionConfigList(functionConfigList);
                    List<List<TrafficCardFuncConfigItem>> functionConfigLists = new ArrayList<>();
                    // The reply is an array of arrays, each inner array becoming one list.
                    // Example: [[{..},{..}],[{..}]] yields two lists of two and one items, less
                    // any object buildFromJson turns into null. An element that is not an array
                    // throws and ends parsing.
                    for (int i = 0; i < functionConfigList.length(); i++) {
                        JSONArray tempFunction = functionConfigList.getJSONArray(i);
                        List<TrafficCardFuncConfigItem> functionList = new ArrayList<>();
                        if (tempFunction != null) {
                            for (int j = 0; j < tempFunction.length(); j++) {
                                JSONObject configObject = tempFunction.getJSONObject(j);
                                TrafficCardFuncConfigItem functionItem = TrafficCardFuncConfigItem.buildFromJson(configObject);
                                if (functionItem != null) {
                                    functionList.add(functionItem);
                                    functionItem.toString();
                                }
                            }
                            functionConfigLists.add(functionList);
                        }
                    }
                    // Data is set only when every entry parsed, so after an exception the response
                    // has no data.
                    response.setData(functionConfigLists);
                }
                // A returnDesc inside the data object is the only source of the response's
                // description.
                if (dataObject.has("returnDesc")) {
                    response.setResultDesc(dataObject.getString("returnDesc"));
                    response.getResultDesc();
                }
            } catch (JSONException e2) {
                LogC.warn(TAG, "QueryTransFuncConfigTask readResponse exceptoin, JSONException", false);
                response.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "QueryTransFuncConfigTask readSuccessResponse, commander= get.trans.function.config returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        return response;
    }

    /**
     * Mirrors the request body without header, modelType or cardInfos, putting the issuer ids
     * under the key "data"; returns null if a put fails.
     */
    public final JSONObject buildReportJson(QueryTransFuncConfigRequest request) {
        JSONObject reportRequestMessage = null;
        try {
            reportRequestMessage = new JSONObject();
            if (!TextUtils.isEmpty(request.getLocal())) {
                reportRequestMessage.put("local", request.getLocal());
            }
            if (!ListUtils.isEmpty(request.getIssuerIdList())) {
                reportRequestMessage.put("data", new JSONArray(request.getIssuerIdList()));
            }
            reportRequestMessage.put("classType", TextUtils.isEmpty(request.getClassType()) ? "1" : request.getClassType());
        } catch (JSONException e) {
            LogC.e(TAG, "QueryTransFuncConfigTask reportRequestMessage, JSONException");
            reportRequestMessage = null;
        }
        return reportRequestMessage;
    }
}
