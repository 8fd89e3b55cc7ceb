/*
 * Queries the server for SMS parse rules by province and city. prepareRequestStr builds a header
 * with JSONHelper.createHeaderObject for the fixed rule-query path. buildRequestData then adds
 * province and city beside the header, and the object is returned as a string. readSuccessResponse
 * turns a successful reply into a QueryMessageParseRuleResponse whose rules come from Gson, while
 * readErrorResponse wraps only the error code.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMessageParseRuleTask
    extends BasePassCardTask<QueryMessageParseRuleResponse, QueryMessageParseRuleRequest> {
    public static final String TAG = "QueryMessageParseRuleTask";

    public QueryMessageParseRuleTask(Context context, String transactionId) {
        super(context, transactionId);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return -1;
    }

    public final JSONObject buildRequestData(JSONObject headerObject, QueryMessageParseRuleRequest request) {
        JSONObject jsonObject = null;

        // Without a header no request body is built and null is returned, which prepareRequestStr
        // turns into an empty string.
        if (null == headerObject) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", headerObject);
                jsonObject.put("province", request.getProvince());
                jsonObject.put("city", request.getCity());
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(QueryMessageParseRuleRequest request) {
        String result = "";
        // A null request yields an empty string before any header is created.
        if (null == request) {
            return result;
        }
        JSONObject jsonHeader = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
            "api/v1/client/message/parse/rule/query", request.getIsNeedServiceTokenAuth());

        JSONObject jsonObject = buildRequestData(jsonHeader, request);

        LogC.info(TAG, "request data from the server start");
        if (null != jsonObject) {
            result = jsonObject.toString();
        }

        return result;
    }

    /**
     * make Response Data
     *
     * @param responseObj responseObj
     * @param jsonObj jsonObj
     * @throws JSONException JSONException
     */
    @Override
    public void makeResponseData(CardServerBaseResponse responseObj, JSONObject jsonObj) throws JSONException {
        // Only logs; all reply parsing is done in readSuccessResponse.
        LogC.info(TAG, "request data from the server start");
    }

    @Override
    public QueryMessageParseRuleResponse readErrorResponse(int errorCode) {
        QueryMessageParseRuleResponse response = new QueryMessageParseRuleResponse();
        response.setReturnCode(errorCode);
        return response;
    }

    @Override
    public QueryMessageParseRuleResponse readSuccessResponse(String successResp) {
        QueryMessageParseRuleResponse response = new QueryMessageParseRuleResponse();

        JSONObject jsonObject;
        try {
            // If successResp is not valid JSON, the constructor throws and the response is
            // returned with nothing set by this method.
            jsonObject = new JSONObject(successResp);
            // Return code 0 is set before the array is read, so a reply without
            // "messageParseRules" still carries code 0 and its returnDesc, with null rules.
            response.setReturnCode(0);
            response.setReturnDesc(JSONHelper.optString(jsonObject, "returnDesc"));
            JSONArray jsonArray = jsonObject.getJSONArray("messageParseRules");
            Gson gson = new Gson();
            MessageParseRule[] rules = gson.fromJson(jsonArray.toString(), MessageParseRule[].class);
            response.setMessageParseRules(rules);
        } catch (JSONException e) {
            LogC.info(TAG, "readSuccessResponse has json exception");
        }

        return response;
    }
}
