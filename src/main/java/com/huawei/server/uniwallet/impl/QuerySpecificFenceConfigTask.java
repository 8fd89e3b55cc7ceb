package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.request.QuerySpecificFenceConfigRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QuerySpecificFenceConfigResponse;
import com.huawei.wallet.card.SpecificFenceItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySpecificFenceConfigTask extends BasePassCardTask<QuerySpecificFenceConfigResponse, QuerySpecificFenceConfigRequest> {
    public static final String FENCE_QUERY_PATH = "/WiseCloudWalletPassService/api/v2/client/specific/fence/query";
    public static final String TAG = QuerySpecificFenceConfigTask.class.getSimpleName();

    public QuerySpecificFenceConfigTask(Context context, String transactionId) {
        super(context, transactionId);
    }

    @Override
    public String getTag() {
        return "GetUserAuthInfoTask readSuccessResponse ";
    }

    /**
     * Returns null for a missing header or a JSONException. The request must be non-null, which
     * prepareRequestStr checks first. cardIdentify is left out when StringUtil.isEmpty flags it.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QuerySpecificFenceConfigRequest request) {
        if (headerObject == null) {
            return null;
        }
        JSONObject messageInfo = new JSONObject();
        try {
            messageInfo.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getCardIdentify(), true)) {
                messageInfo.put("cardIdentify", request.getCardIdentify());
            }
            return messageInfo;
        } catch (JSONException e) {
            LogC.warn(TAG, "createDataStr, params invalid.", false);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QuerySpecificFenceConfigRequest request) {
        if (request == null) {
            LogC.info(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject messageInfo = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), FENCE_QUERY_PATH, request.getIsNeedServiceTokenAuth()), request);
        // The body is the message's JSON text, not passed through JSONHelper.createRequestStr as
        // in the wallet tasks. A null message is sent as the empty string.
        return messageInfo == null ? "" : messageInfo.toString();
    }

    @Override
    public QuerySpecificFenceConfigResponse readErrorResponse(int errorCode) {
        QuerySpecificFenceConfigResponse response = new QuerySpecificFenceConfigResponse();
        // Only -1, -2 and -3 set returnCode, with -3 becoming 1. Any other code leaves returnCode
        // as the new response holds it; for example, errorCode 500 is not copied in.
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        // The error log is written only outside debug builds, while the analytics report below is
        // sent in every build.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.errorLog(TAG, "QuerySpecificFenceConfigResponse readErrorResponse, commander= /WiseCloudWalletPassService/api/v2/client/specific/fence/query errorCode= " + errorCode);
        }
        BaseHianalyticsUtil.reportLog("QuerySpecificFenceConfigResponse readErrorResponse, commander= /WiseCloudWalletPassService/api/v2/client/specific/fence/query errorCode= " + errorCode);
        return response;
    }

    @Override
    public QuerySpecificFenceConfigResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, "QuerySpecificFenceConfigResponse readSuccessResponse", false);
        QuerySpecificFenceConfigResponse response = new QuerySpecificFenceConfigResponse();
        resolveResponse(response, responseStr);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "QuerySpecificFenceConfigResponse readSuccessResponse: isDebugBuild() is false", false);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject messageInfo) throws JSONException {
        JSONArray specificFenceConfigList;
        if (response instanceof QuerySpecificFenceConfigResponse) {
            QuerySpecificFenceConfigResponse futureResponse = (QuerySpecificFenceConfigResponse) response;
            try {
                if (messageInfo.has("specificFenceList")) {
                    specificFenceConfigList = messageInfo.getJSONArray("specificFenceList");
                } else {
                    specificFenceConfigList = null;
                }
                // The map is keyed by getCardIdentify, so when two entries share a card identifier
                // only the later one is kept.
                HashMap<String, SpecificFenceItem> specificFenceMap = new HashMap<>();
                if (specificFenceConfigList != null) {
                    for (int i = 0; i < specificFenceConfigList.length(); i++) {
                        JSONObject specificFenceObject = specificFenceConfigList.getJSONObject(i);
                        if (specificFenceObject != null) {
                            SpecificFenceItem specificFenceItem = new SpecificFenceItem();
                            // Each field is set only when its key is present, so absent keys keep
                            // SpecificFenceItem's own defaults.
                            if (specificFenceObject.has("cardType")) {
                                specificFenceItem.setCardType(JSONHelper.getIntValue(specificFenceObject, "cardType"));
                            }
                            if (specificFenceObject.has("cardIdentify")) {
                                specificFenceItem.setCardIdentify(JSONHelper.getStringValue(specificFenceObject, "cardIdentify"));
                            }
                            // locationInfo arrives as a string holding JSON; that string is parsed
                            // and its own locationInfo array is stored. If the string is not JSON
                            // or lacks that array, the JSONException ends the whole method in the
                            // catch below, so neither the response nor the preference is updated.
                            if (specificFenceObject.has("locationInfo") && !TextUtils.isEmpty(JSONHelper.getStringValue(specificFenceObject, "locationInfo"))) {
                                JSONObject locationInfoObject = new JSONObject(JSONHelper.getStringValue(specificFenceObject, "locationInfo"));
                                if (locationInfoObject.getJSONArray("locationInfo") != null) {
                                    specificFenceItem.setLocationInfo(locationInfoObject.getJSONArray("locationInfo"));
                                }
                            }
                            if (specificFenceObject.has("enableFence")) {
                                specificFenceItem.setEnableFence(JSONHelper.getIntValue(specificFenceObject, "enableFence"));
                            }
                            if (specificFenceObject.has("enableAutoFence")) {
                                specificFenceItem.setEnableAutoFence(JSONHelper.getIntValue(specificFenceObject, "enableAutoFence"));
                            }
                            if (specificFenceObject.has("fenceQuantity")) {
                                specificFenceItem.setFenceQuantity(JSONHelper.getIntValue(specificFenceObject, "fenceQuantity"));
                            }
                            specificFenceMap.put(specificFenceItem.getCardIdentify(), specificFenceItem);
                        }
                    }
                    // The response and the stored preference get the same map, so the stored value
                    // mirrors what this reply returned.
                    futureResponse.setFenceConfigs(specificFenceMap);
                    UserCenterPreferences.getInstance(this.mContext).putString("config_fences", GsonUtil.a().toJson(specificFenceMap));
                    return;
                }
                // With no specificFenceList, the empty map is still set on the response and
                // written to config_fences.
                futureResponse.setFenceConfigs(specificFenceMap);
                UserCenterPreferences.getInstance(this.mContext).putString("config_fences", GsonUtil.a().toJson(specificFenceMap));
            } catch (JSONException e) {
                LogC.info(TAG, "QuerySpecificFenceConfig readSuccessResponse, JSONException", false);
            }
        } else {
            // Any other response type is only logged; nothing is set or stored.
            LogC.warn(TAG, "response instanceof CardServerBaseResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 907125136;
    }
}
