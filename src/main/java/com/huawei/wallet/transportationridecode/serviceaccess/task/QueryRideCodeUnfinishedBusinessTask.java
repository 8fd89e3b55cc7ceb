/*
 * Asks the server for the user's unfinished ride-code business and turns the reply into consume
 * records and trip infos on the response. prepareRequestStr sends a body that holds only the
 * standard header for this command. readSuccessResponse pulls the tripOrderInfoList and
 * userTripInfoList arrays, and fillResponse maps each element onto a model class with Gson. A
 * single StringBuilder is passed through readSuccessResponse, fillResponse and both parse methods
 * to gather text for the final debug log line.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeUnfinishedBusinessTask extends HttpConnTask<QueryRideCodeUnfinishedBusinessResponse, QueryRideCodeUnfinishedBusinessRequest> {
    /**
     * This command string is also written as a literal in prepareRequestStr and the logs, so
     * changing only this constant does not change what is sent.
     */
    public static final String COMMANDER_NAME = "qrcode.unfinish.business";
    public static final String TAG = QueryRideCodeUnfinishedBusinessTask.class.getSimpleName();

    public QueryRideCodeUnfinishedBusinessTask(Context context, String urlName) {
        super(context, urlName);
    }

    /**
     * Copies the error code and message onto a fresh response that has no records or trips set.
     */
    @Override
    public QueryRideCodeUnfinishedBusinessResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusinessResponse = new QueryRideCodeUnfinishedBusinessResponse();
        queryRideCodeUnfinishedBusinessResponse.returnCode = returnCode;
        queryRideCodeUnfinishedBusinessResponse.setResultDesc(returnDesc);
        LogC.debug(TAG, "readErrorResponse, commander = qrcode.unfinish.business " + "errorCode = " + returnCode + " errorMessage = " + returnDesc);
        return queryRideCodeUnfinishedBusinessResponse;
    }

    /**
     * Unlike the error path, only returnCode is copied here and no description is set on the
     * response. Records and trips are set only if fillResponse is reached.
     */
    @Override
    public QueryRideCodeUnfinishedBusinessResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        LogC.debugWithFlag(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusinessResponse = new QueryRideCodeUnfinishedBusinessResponse();
        queryRideCodeUnfinishedBusinessResponse.returnCode = returnCode;
        if (dataObject == null) {
            return queryRideCodeUnfinishedBusinessResponse;
        }
        JSONArray tripInfoList = null;
        StringBuilder sb = new StringBuilder();
        try {
            if (dataObject.has("header")) {
                JSONObject headerJson = dataObject.getJSONObject("header");
                if (headerJson != null) {
                    // getString throws JSONException when srcTranID is missing, which skips
                    // fillResponse and leaves both lists unset; otherwise the ID is kept only for
                    // the log text.
                    String srcTranId = headerJson.getString("srcTranID");
                    sb.append("srcTranId = ");
                    sb.append(srcTranId);
                }
            }
            JSONArray orderInfoList = dataObject.has("tripOrderInfoList") ? dataObject.getJSONArray("tripOrderInfoList") : null;
            if (dataObject.has("userTripInfoList")) {
                tripInfoList = dataObject.getJSONArray("userTripInfoList");
            }
            // An absent array arrives as null and ends up as an empty list.
            fillResponse(queryRideCodeUnfinishedBusinessResponse, orderInfoList, tripInfoList, sb);
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(TAG, "readSuccessResponse, commander = qrcode.unfinish.business returnCode = " + returnCode + " returnDesc = " + returnDesc + " dataObject: " + sb.toString());
        return queryRideCodeUnfinishedBusinessResponse;
    }

    /**
     * Both lists are always set, even when empty. Orders become consume records and trips become
     * trip infos, each parsed into a fresh list.
     */
    public final void fillResponse(QueryRideCodeUnfinishedBusinessResponse response, JSONArray orderInfoListJsonArray, JSONArray tripInfoJsonArray, StringBuilder sb) {
        List<RideCodeConsumeRecordItem> consumeRecordInfoList = new ArrayList();
        List<RideCodeTripInfo> tripInfoList = new ArrayList();
        if (orderInfoListJsonArray != null) {
            parseOrders(orderInfoListJsonArray, consumeRecordInfoList, sb);
        }
        if (tripInfoJsonArray != null) {
            parseTrips(tripInfoJsonArray, tripInfoList, sb);
        }
        response.setConsumeRecords(consumeRecordInfoList);
        response.setTripInfos(tripInfoList);
    }

    /**
     * Each element is turned back into a string and mapped by Gson onto RideCodeConsumeRecordItem.
     * The first JSONException or JsonSyntaxException ends the loop, and the items parsed before it
     * stay in the list.
     */
    public final void parseOrders(JSONArray orderInfoListJsonArray, List<RideCodeConsumeRecordItem> consumeRecordInfoList, StringBuilder sb) {
        try {
            for (int i = 0; i < orderInfoListJsonArray.length(); i++) {
                RideCodeConsumeRecordItem consumeRecordInfo = new Gson().fromJson(orderInfoListJsonArray.getJSONObject(i).toString(), RideCodeConsumeRecordItem.class);
                consumeRecordInfoList.add(consumeRecordInfo);
                sb.append("," + consumeRecordInfo.toString());
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parseOrderJson, JSONException");
        } catch (JsonSyntaxException e2) {
            LogC.error(TAG, "parseOrderJson, JsonSyntaxException");
        }
    }

    /**
     * Works the same way as parseOrders but maps onto RideCodeTripInfo. A failing element stops
     * the loop and keeps the earlier trips.
     */
    public final void parseTrips(JSONArray tripInfoListJsonArray, List<RideCodeTripInfo> tripInfoList, StringBuilder sb) {
        try {
            for (int i = 0; i < tripInfoListJsonArray.length(); i++) {
                RideCodeTripInfo tripInfo = new Gson().fromJson(tripInfoListJsonArray.getJSONObject(i).toString(), RideCodeTripInfo.class);
                tripInfoList.add(tripInfo);
                sb.append("," + tripInfoList.toString());
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parseTripJson, JSONException");
        } catch (JsonSyntaxException e2) {
            LogC.error(TAG, "parseTripJson, JsonSyntaxException");
        }
    }

    /**
     * Only a null request is rejected, because the body needs nothing beyond the header fields.
     */
    @Override
    public String prepareRequestStr(QueryRideCodeUnfinishedBusinessRequest queryRideCodeUnfinishedBusinessRequest) {
        if (queryRideCodeUnfinishedBusinessRequest == null) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = buildRequestData(JSONHelper.createHeaderObject(queryRideCodeUnfinishedBusinessRequest.getSrcTransactionID(), "qrcode.unfinish.business", queryRideCodeUnfinishedBusinessRequest.getIsNeedServiceTokenAuth()), queryRideCodeUnfinishedBusinessRequest);
        // The report JSON carries only the transaction ID and is used only by the debug log below.
        JSONObject reportRequestMessageJson = buildReportMessage(queryRideCodeUnfinishedBusinessRequest);
        LogC.debug(TAG, "prepareRequestStr, commander = qrcode.unfinish.business reportRequestMessageJson = " + reportRequestMessageJson);
        return JSONHelper.prepareRequestStr(queryRideCodeUnfinishedBusinessRequest.getMerchantID(), queryRideCodeUnfinishedBusinessRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    public final JSONObject buildReportMessage(QueryRideCodeUnfinishedBusinessRequest queryRideCodeUnfinishedBusinessRequest) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("srcTransactionID", queryRideCodeUnfinishedBusinessRequest.getSrcTransactionID());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.error(TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Returns null if the header is null or the put fails. Otherwise the body contains just the
     * header.
     */
    public final JSONObject buildRequestData(JSONObject headerJsonObj, QueryRideCodeUnfinishedBusinessRequest unfinishedBusinessRequest) {
        if (headerJsonObj == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerJsonObj);
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException");
            return null;
        }
        return dataObject;
    }
}
