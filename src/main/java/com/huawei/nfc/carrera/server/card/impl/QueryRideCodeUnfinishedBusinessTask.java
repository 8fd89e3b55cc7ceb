/*
 * Sends the "qrcode.unfinish.business" command, whose body carries only the header, and turns the
 * reply into the unfinished orders and trips of a QueryRideCodeUnfinishedBusinessResponse.
 * readSuccessResponse logs the header's srcTranID, picks out the optional "tripOrderInfoList" and
 * "userTripInfoList" arrays, and passes them to parseResponseLists. That method maps them with
 * Gson to RideCodeConsumeRecordItem and RideCodeTripInfo objects through parseOrderList and
 * parseTripList. The parsed items are also written into a report string that ends up in the debug
 * log. Errors come back through readErrorResponse as the code and message alone.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeUnfinishedBusinessTask
        extends HttpConnTask<QueryRideCodeUnfinishedBusinessResponse, QueryRideCodeUnfinishedBusinessRequest> {
    private static final String logTag = QueryRideCodeUnfinishedBusinessTask.class.getSimpleName();

    public QueryRideCodeUnfinishedBusinessTask(Context context, String merchantId) {
        super(context, merchantId);
    }

    @Override
    public String prepareRequestStr(QueryRideCodeUnfinishedBusinessRequest requestParameter) {
        // Only a null request is rejected; none of the request's own fields go into the body.
        if (requestParameter == null) {
            LogC.i(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        String commander = "qrcode.unfinish.business";
        JSONObject headerStr = JSONHelper.createHeaderStr(requestParameter.getSrcTransactionID(), commander,
                requestParameter.getIsNeedServiceTokenAuth());
        JSONObject requestDateDataJson = buildRequestDataJson(headerStr, requestParameter);
        // Holds just the transaction ID for the debug log; it is not sent.
        JSONObject reportRequestMessageJson = buildReportRequestJson(requestParameter);
        LogC.d(logTag,
                "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportRequestMessageJson);
        return JSONHelper.createRequestStr(requestParameter.getMerchantID(), requestParameter.getRsaKeyIndex(),
                requestDateDataJson, this.mContext);
    }

    private JSONObject buildRequestDataJson(JSONObject headerObject,
                                            QueryRideCodeUnfinishedBusinessRequest requestParameter) {
        // A null header yields no data object, which still reaches createRequestStr.
        if (headerObject == null) {
            return null;
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("header", headerObject);
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            return null;
        }
        return dataJson;
    }

    private JSONObject buildReportRequestJson(QueryRideCodeUnfinishedBusinessRequest requestParameter) {
        JSONObject reportRequestJson = new JSONObject();
        try {
            reportRequestJson.put("srcTransactionID", requestParameter.getSrcTransactionID());
        } catch (JSONException jex) {
            LogC.e(logTag, "reportRequestMessage, JSONException");
            return null;
        }
        return reportRequestJson;
    }

    @Override
    public QueryRideCodeUnfinishedBusinessResponse readErrorResponse(int errorCode, String errorMessage) {
        // The error path sets only the code and message; neither unfinished list is set.
        QueryRideCodeUnfinishedBusinessResponse response = new QueryRideCodeUnfinishedBusinessResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        LogC.d(logTag, "readErrorResponse, commander = qrcode.unfinish.business errorCode = " + errorCode
                + " errorMessage = " + errorMessage);
        return response;
    }

    @Override
    public QueryRideCodeUnfinishedBusinessResponse readSuccessResponse(int returnCode, String returnDesc,
                                                                          JSONObject jsonObject) {
        LogC.d(logTag, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeUnfinishedBusinessResponse queryResponse = new QueryRideCodeUnfinishedBusinessResponse();
        // Only the code is stored; resultDesc is never set on this path, and returnDesc appears
        // only in the logs.
        queryResponse.returnCode = returnCode;
        // Without a body, neither unfinished list is set.
        if (jsonObject == null) {
            return queryResponse;
        }
        StringBuilder reportDataStr = new StringBuilder();
        try {
            // A header lacking "srcTranID" throws and skips both lists, so neither is set.
            if ((jsonObject.has("header")) && (jsonObject.getJSONObject("header") != null)) {
                String srcTransId = jsonObject.getJSONObject("header").getString("srcTranID");
                reportDataStr.append("srcTranId = ");
                reportDataStr.append(srcTransId);
            }
            // Each array is optional; a missing one is passed on as null and becomes an empty
            // list.
            JSONArray orderListArray = null;
            if (jsonObject.has("tripOrderInfoList")) {
                orderListArray = jsonObject.getJSONArray("tripOrderInfoList");
            }
            JSONArray tripListArray = null;
            if (jsonObject.has("userTripInfoList")) {
                tripListArray = jsonObject.getJSONArray("userTripInfoList");
            }
            parseResponseLists(queryResponse, orderListArray, tripListArray, reportDataStr);
        } catch (JSONException e) {
            LogC.e(logTag, "readSuccessResponse, JSONException");
        }
        LogC.d(logTag,
                "readSuccessResponse, commander = qrcode.unfinish.business returnCode = " + returnCode
                        + " returnDesc = " + returnDesc + " dataObject: " + reportDataStr.toString());
        return queryResponse;
    }

    private void parseResponseLists(QueryRideCodeUnfinishedBusinessResponse queryResponse, JSONArray orderListArray,
                                    JSONArray tripListArray, StringBuilder reportDataStr) {
        // Both lists are set on the response even when empty, as long as parsing reaches this
        // method.
        ArrayList<RideCodeConsumeRecordItem> unfinishedOrderList = new ArrayList<>();
        ArrayList<RideCodeTripInfo> unfinishedTripList = new ArrayList<>();
        if (orderListArray != null) {
            parseOrderList(orderListArray, unfinishedOrderList, reportDataStr);
        }
        if (tripListArray != null) {
            parseTripList(tripListArray, unfinishedTripList, reportDataStr);
        }
        queryResponse.setUnfinishedOrderList(unfinishedOrderList);
        queryResponse.setUnfinishedTripList(unfinishedTripList);
    }

    private void parseOrderList(JSONArray orderListArray, List<RideCodeConsumeRecordItem> orderList,
                                StringBuilder reportDataStr) {
        try {
            for (int i = 0; i < orderListArray.length(); i++) {
                // Gson maps each element's JSON text to a record; a bad element ends the loop, and
                // the orders added before it stay.
                RideCodeConsumeRecordItem item = new Gson().fromJson(orderListArray
                        .getJSONObject(i).toString(), RideCodeConsumeRecordItem.class);
                orderList.add(item);
                reportDataStr.append("," + item.toString());
            }
        } catch (JSONException e) {
            LogC.e(logTag, "parseOrderJson, JSONException");
        } catch (JsonSyntaxException e) {
            LogC.e(logTag, "parseOrderJson, JsonSyntaxException");
        }
    }

    private void parseTripList(JSONArray tripListArray, List<RideCodeTripInfo> tripList, StringBuilder reportDataStr) {
        try {
            for (int i = 0; i < tripListArray.length(); i++) {
                // Trips follow the same pattern: a failing element stops the loop and keeps the
                // earlier trips.
                tripList.add(new Gson().fromJson(tripListArray.getJSONObject(i).toString(),
                        RideCodeTripInfo.class));
                // Appends the whole list's text as it stands after each add, so for three trips
                // the report holds the list after one, two and three items in turn.
                reportDataStr.append("," + tripList.toString());
            }
        } catch (JSONException e) {
            LogC.e(logTag, "parseTripJson, JSONException");
        } catch (JsonSyntaxException e) {
            LogC.e(logTag, "parseTripJson, JsonSyntaxException");
        }
    }
}
