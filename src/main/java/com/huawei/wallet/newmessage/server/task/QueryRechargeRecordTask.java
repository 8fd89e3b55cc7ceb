/*
 * Builds the JSON request for querying recharge order records and turns the server's JSON reply
 * into a QueryRechargeRecordResponse. prepareRequestStr wraps a header from JSONHelper together
 * with the paging and time fields taken from the request object. readSuccessResponse creates an
 * empty response and passes it, with the raw reply, to the inherited resolveResponse.
 * makeResponseData copies each optional reply field only when it is present and parses order lists
 * into OrderRecordBean objects with Gson, skipping entries it cannot read. readErrorResponse gives
 * a response that carries only the error code.
 */
package com.huawei.wallet.newmessage.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;
import com.huawei.wallet.newmessage.server.request.QueryRechargeRecordRequest;
import com.huawei.wallet.newmessage.server.response.QueryRechargeRecordResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRechargeRecordTask extends BasePassCardTask<QueryRechargeRecordResponse, QueryRechargeRecordRequest> {
    public static final String TAG = "QueryRechargeRecordTask";

    /**
     * Endpoint path passed to the header builder, so the header names the query it belongs to.
     */
    public static final String queryRechargeOrderPath = "/api/v1/client/queryRechargeOrder";

    /**
     * Captures the generic QueryRechargeRecordResponse type for Gson, which a plain Class object
     * cannot express.
     */
    public static class MyGsonType extends TypeToken<QueryRechargeRecordResponse> {}

    public QueryRechargeRecordTask(Context context, String serCountry) {
        super(context, serCountry);
    }

    @Override
    public String prepareRequestStr(QueryRechargeRecordRequest queryRechargeRecordRequest) {
        JSONObject jsonObject;
        // A null request gives an empty string instead of throwing, so callers must treat "" as
        // "no request".
        if (queryRechargeRecordRequest == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        // The header carries the transaction id, this endpoint's path and whether service-token
        // authentication is needed.
        JSONObject header = JSONHelper.createHeaderObject(queryRechargeRecordRequest.getSrcTransactionID(), queryRechargeOrderPath,
                queryRechargeRecordRequest.getIsNeedServiceTokenAuth());
        jsonObject = createQueryRequestData(header, queryRechargeRecordRequest);
        // createQueryRequestData returns null only after a JSONException. A null header instead
        // yields an empty object, so this method then returns "{}" rather than "".
        if (jsonObject == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return jsonObject.toString();
    }

    public JSONObject createQueryRequestData(JSONObject headerObject, QueryRechargeRecordRequest queryRechargeRecordRequest) {
        JSONObject jsonObject;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, "createQueryRequestData headerObject is null", false);
            return new JSONObject();
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);
            jsonObject.put("queryType", queryRechargeRecordRequest.getQueryType());
            // The wire keys do not match the getter names: "id" carries the boundary time and
            // "lastOrderNo" carries the start time.
            jsonObject.put("id", queryRechargeRecordRequest.getBoundaryTime());
            jsonObject.put("pageNumber", queryRechargeRecordRequest.getPageNumber());
            jsonObject.put("lastOrderNo", queryRechargeRecordRequest.getStartTime());
            jsonObject.put("updateTime", queryRechargeRecordRequest.getUpdateTime());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createQueryRequestData JSONException.", false);
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        // Only a QueryRechargeRecordResponse is filled in; a null or differently typed response is
        // logged, and the passed object is left unchanged.
        if (response == null) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData query newMessageResponse is null", false);
        } else if (!(response instanceof QueryRechargeRecordResponse)) {
            new QueryRechargeRecordResponse().setReturnCode(response.returnCode);
            LogC.errorWithFlagRaw(TAG, "makeResponseData response is not instanceof query newMessage Response", false);
        } else {
            QueryRechargeRecordResponse queryNewMessageResponse = (QueryRechargeRecordResponse) response;
            if (jsonObject == null) {
                LogC.errorWithFlagRaw(TAG, "makeResponseData jsonObject is null", false);
                return;
            }
            // Each reply field is optional, and a missing one keeps the response's default. A
            // present value of the wrong type makes getBoolean or getLong throw JSONException out
            // of this method, so later fields stay unset.
            if (jsonObject.has("isAll")) {
                queryNewMessageResponse.setAll(jsonObject.getBoolean("isAll"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without isAllMsg", false);
            }
            if (jsonObject.has("currentOrders")) {
                // Current and history orders share one parser and differ only in the key read.
                queryNewMessageResponse.setCurrentOrders(parseCurrentOrdersList(jsonObject, "currentOrders"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without message currentOrders", false);
            }
            if (jsonObject.has("historyOrders")) {
                queryNewMessageResponse.setHistoryOrders(parseCurrentOrdersList(jsonObject, "historyOrders"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without message historyOrders", false);
            }
            if (jsonObject.has("lastOrderNo")) {
                queryNewMessageResponse.setLastOrderNo(jsonObject.getLong("lastOrderNo"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without message lastOrderNo", false);
            }
            if (jsonObject.has("updateTime")) {
                queryNewMessageResponse.setUpdateTime(jsonObject.getString("updateTime"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without message updateTime", false);
            }
            // Unlike the other fields, a missing single order is not logged.
            if (jsonObject.has("singleOrder")) {
                queryNewMessageResponse.setOnlyOrder(getSingleOrder(jsonObject));
            }
        }
    }

    /**
     * optString gives "" when the key is absent, and Gson maps "" to null. The result is therefore
     * null for a missing or malformed order, and otherwise the object text deserialized as
     * OrderRecordBean.
     */
    public final OrderRecordBean getSingleOrder(JSONObject queryNewMessageResponse) {
        OrderRecordBean orderRecordBean = null;
        try {
            orderRecordBean = new Gson().fromJson(queryNewMessageResponse.optString("singleOrder"), OrderRecordBean.class);
            return orderRecordBean;
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getSingleOrder JSONException", false);
            return orderRecordBean;
        }
    }

    /**
     * Never returns null. If the key is missing or not an array, the JSONException is caught and
     * the list is empty. Non-object entries and entries Gson rejects are skipped one by one, so an
     * array of two valid objects and one number yields two beans.
     */
    public final List<OrderRecordBean> parseCurrentOrdersList(JSONObject jsonObject, String key) {
        List<OrderRecordBean> currentOrders = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            int recordLength = jsonArray.length();
            LogC.infoWithFlag(TAG, "getCurrentOrdersList recordLength : " + recordLength, false);
            for (int i = 0; i < recordLength; i++) {
                Object record = jsonArray.get(i);
                if (!(record instanceof JSONObject)) {
                    LogC.infoWithFlag(TAG, "getCurrentOrdersList no instanceof JsonObject", false);
                } else {
                    try {
                        currentOrders.add(new Gson().fromJson(((JSONObject) record).toString(), OrderRecordBean.class));
                    } catch (JsonSyntaxException e) {
                        LogC.errorWithFlagRaw(TAG, "getCurrentOrdersList JsonSyntaxException", false);
                    }
                }
            }
        } catch (JSONException e2) {
            LogC.errorWithFlagRaw(TAG, "getCurrentOrdersList JSONException", false);
        }
        return currentOrders;
    }

    @Override
    public QueryRechargeRecordResponse readErrorResponse(int errorCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorCode is " + errorCode, false);
        QueryRechargeRecordResponse response = new QueryRechargeRecordResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public QueryRechargeRecordResponse readSuccessResponse(String responseStr) {
        QueryRechargeRecordResponse response = new QueryRechargeRecordResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        // Zero is the error-log constant for this task.
        return 0;
    }
}
