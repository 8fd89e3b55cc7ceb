/*
 * Builds the request for the get.trans.remove.times server command and parses its reply into a
 * removal count and a list of removal types. prepareRequestStr creates a header from the command
 * and the request's transaction id, passes it to buildRequestJson to add the query fields, and
 * wraps the result with JSONHelper.prepareRequestStr using the merchant id and RSA key index.
 * readErrorResponse maps a failure code into a response, and readSuccessResponse fills the count
 * and list, marking parse failures with -99. No state is kept between calls.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTransCardMoveTimesTask extends HttpConnTask<QueryTransCardMoveTimesResponse, QueryTransCardMoveTimesRequest> {
    public static final String COMMAND = "get.trans.remove.times";
    public static final String TAG = "QueryTransCardMoveTimesTask";

    public QueryTransCardMoveTimesTask(Context context, String subProcessPrefix) {
        super(context, subProcessPrefix);
    }

    /**
     * Returns null when no header is supplied or when any put fails; otherwise the object holds
     * the header plus the same four query fields copied from the request.
     */
    public final JSONObject buildRequestJson(JSONObject headerObject, QueryTransCardMoveTimesRequest requestObject) {
        if (headerObject == null) {
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("queryFlag", requestObject.getQueryFlag());
            dataObject.put("queryType", requestObject.getQueryType());
            dataObject.put("appletAid", requestObject.getAppletAid());
            dataObject.put("cardNo", requestObject.getCardNo());
        } catch (JSONException e) {
            LogC.i(TAG, " QueryAidlApiRuleTask createDataStr parse json error:", e, true);
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(QueryTransCardMoveTimesRequest requestObject) {
        if (requestObject == null) {
            LogC.debug(TAG, "QueryTransCardMoveTimesTask prepareRequestStr params invalid", false);
            return null;
        }
        JSONObject dataObject = buildRequestJson(JSONHelper.createHeaderObject(requestObject.getSrcTransactionID(), COMMAND, requestObject.getIsNeedServiceTokenAuth()), requestObject);
        return JSONHelper.prepareRequestStr(requestObject.getMerchantID(), requestObject.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryTransCardMoveTimesResponse readErrorResponse(int returnCode, String errorMessage) {
        QueryTransCardMoveTimesResponse response = new QueryTransCardMoveTimesResponse();
        response.returnCode = returnCode;
        // Maps transport error codes to the response's result codes
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        }
        LogC.verbose(TAG, "query aidl rule info, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryTransCardMoveTimesResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        LogC.debug(TAG, "QueryTransCardIssuerExtraTask readSuccessResponse response str : " + returnDesc, true);
        QueryTransCardMoveTimesResponse queryTransCardMoveTimesResponse = new QueryTransCardMoveTimesResponse();
        queryTransCardMoveTimesResponse.returnCode = returnCode;
        queryTransCardMoveTimesResponse.setResultDesc(returnDesc);
        // Collects only the echoed srcTranID for the info log below; it never reaches the
        // response.
        StringBuilder sb = new StringBuilder();
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject headerObj = dataObject.getJSONObject("header");
                    if (headerObj != null) {
                        // getString throws when srcTranID is absent, but that exception is only
                        // logged, so returnCode is untouched and parsing continues.
                        String stringNeedComity = headerObj.getString("srcTranID");
                        sb.append("srcTranId=").append(stringNeedComity);
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "QueryTransCardIssuerExtraTask readSuccessResponse, JSONException");
            }
        }
        if (returnCode == 0) {
            // A success with no data returns just the code and description, and this early return
            // skips the info log.
            if (dataObject == null) {
                return queryTransCardMoveTimesResponse;
            }
            try {
                // The count is stored before the list is parsed, so if an element later fails the
                // response keeps the count, gets no list, and returnCode becomes -99.
                queryTransCardMoveTimesResponse.setRemoveTypeCount(JSONHelper.optInt(dataObject, "removeTypeCount"));
                if (dataObject.has("removeTypeList")) {
                    JSONArray removeTypeListJsonArray = dataObject.getJSONArray("removeTypeList");
                    ArrayList<QueryTransCardMoveTimesResponse.CardMoveType> removeTypeList = new ArrayList<>();
                    // Each element must be a JSON object; getJSONObject throws otherwise and ends
                    // the loop.
                    for (int i = 0; i < removeTypeListJsonArray.length(); i++) {
                        JSONObject removeTypeJsonObject = removeTypeListJsonArray.getJSONObject(i);
                        QueryTransCardMoveTimesResponse.CardMoveType cardMoveType = new QueryTransCardMoveTimesResponse.CardMoveType();
                        cardMoveType.setRemoveType(JSONHelper.optString(removeTypeJsonObject, "removeType"));
                        cardMoveType.setRemoveValue(JSONHelper.optInt(removeTypeJsonObject, "removeValue"));
                        cardMoveType.setRemoveValueByUser(JSONHelper.optInt(removeTypeJsonObject, "removeValueByUser"));
                        removeTypeList.add(cardMoveType);
                    }
                    // The list is set only after every element parsed and only when removeTypeList
                    // exists.
                    queryTransCardMoveTimesResponse.setRemoveTypeList(removeTypeList);
                }
            } catch (JSONException e2) {
                LogC.i(TAG, "readSuccessResponse, JSONException : ", e2, true);
                queryTransCardMoveTimesResponse.returnCode = -99;
            }
        }
        // Logged only outside debug builds, and with the incoming returnCode rather than a -99 set
        // by a parse failure.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "QueryTransCardIssuerExtraTask readSuccessResponse, commander= get.trans.remove.times returnCode= " + returnCode + " dataObject: " + sb.toString());
        }
        return queryTransCardMoveTimesResponse;
    }
}
