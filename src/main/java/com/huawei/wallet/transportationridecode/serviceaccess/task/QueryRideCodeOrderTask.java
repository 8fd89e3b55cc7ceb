/*
 * Queries ride code orders under the command query.qrcode.order, with paging and optional filters.
 * prepareRequestStr passes the header from createHeader into buildRequestData. buildRequestData
 * adds the status list as opId, the order numbers as cardId, plus page, size and orderNo, and the
 * result goes to JSONHelper.createRequestStr. readSuccessResponse reads the orderList array, and
 * parseOrderList maps each entry with Gson to a RideCodeConsumeRecordItem, set as the response's
 * consume records. Only a null request is rejected, and blank IDs are passed on.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeOrderRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeOrderResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeOrderTask extends HttpConnTask<QueryRideCodeOrderResponse, QueryRideCodeOrderRequest> {
    public static final String commander = "query.qrcode.order";
    public static final String logTag = QueryRideCodeOrderTask.class.getSimpleName();

    public QueryRideCodeOrderTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryRideCodeOrderRequest params) {
        // Only a null request stops the build, and a blank transaction or merchant ID is sent on
        // as is.
        if (params == null) {
            LogC.info(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        // createHeader may return null, in which case buildRequestData returns null and that null
        // still reaches createRequestStr.
        JSONObject cityObject = buildRequestData(JSONHelper.createHeader(params.getSrcTransactionID(), commander, params.getIsNeedServiceTokenAuth()), params);
        JSONObject reportJson = buildReportMessage(params);
        LogC.debug(logTag, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportJson);
        return JSONHelper.createRequestStr(params.getMerchantID(), params.getRsaKeyIndex(), cityObject, this.mContext);
    }

    /**
     * Returns null on a null header or any JSONException, never a partial object. Filter lists are
     * added only when non-empty, so a status list ["1","2"] becomes "opId":["1","2"]. page, size
     * and orderNo are always put, though a null orderNo leaves its key out because JSONObject.put
     * removes a key set to null.
     */
    public final JSONObject buildRequestData(JSONObject header, QueryRideCodeOrderRequest params) {
        if (header == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", header);
            if (!ListUtils.isEmpty(params.getStatusList())) {
                JSONArray statusArray = new JSONArray();
                for (String status : params.getStatusList()) {
                    statusArray.put(status);
                }
                dataObject.put("opId", statusArray);
            }
            if (!ListUtils.isEmpty(params.getOrderNos())) {
                JSONArray orderNoArray = new JSONArray();
                for (String orderNo : params.getOrderNos()) {
                    orderNoArray.put(orderNo);
                }
                dataObject.put("cardId", orderNoArray);
            }
            dataObject.put("page", params.getPageNo());
            dataObject.put("size", params.getSize());
            dataObject.put("orderNo", params.getOrderNo());
            return dataObject;
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Copies the same values for the debug log, putting the lists as given rather than as
     * JSONArray, and returns null if a put throws.
     */
    public final JSONObject buildReportMessage(QueryRideCodeOrderRequest params) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("srcTransactionID", params.getSrcTransactionID());
            reportJson.put("opId", params.getStatusList());
            reportJson.put("cardId", params.getOrderNos());
            reportJson.put("page", params.getPageNo());
            reportJson.put("size", params.getSize());
            reportJson.put("orderNo", params.getOrderNo());
            return reportJson;
        } catch (JSONException e) {
            LogC.e(logTag, "reportRequestMessage, JSONException");
            return null;
        }
    }

    @Override
    public QueryRideCodeOrderResponse readSuccessResponse(int responseCode, String returnDesc, JSONObject dataObject) {
        LogC.log(logTag, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeOrderResponse getTransportCardResponse = new QueryRideCodeOrderResponse();
        getTransportCardResponse.returnCode = responseCode;
        getTransportCardResponse.setResultDesc(returnDesc);
        // A null dataObject returns at once with no consume records set.
        if (dataObject == null) {
            return getTransportCardResponse;
        }
        StringBuilder dataLog = new StringBuilder();
        try {
            // A missing srcTranID throws and jumps to the catch. That skips orderList parsing and
            // leaves returnCode as the server sent it.
            if (dataObject.has("header")) {
                JSONObject header = dataObject.getJSONObject("header");
                if (header != null) {
                    dataLog.append("srcTranId = ").append(header.getString("srcTranID"));
                }
            }
            // Without orderList the method returns before the summary debug log, and no records
            // are set.
            if (!dataObject.has("orderList")) {
                return getTransportCardResponse;
            }
            // getJSONArray throws if orderList is not an array, which ends in the catch below with
            // no records set.
            parseOrderList(getTransportCardResponse, dataObject.getJSONArray("orderList"), dataLog);
        } catch (JSONException e) {
            LogC.e(logTag, "readSuccessResponse, JSONException");
        }
        LogC.debug(logTag, "readSuccessResponse, commander= " + commander + " returnCode= " + responseCode + " returnDesc= " + returnDesc + " dataObject: " + dataLog.toString());
        return getTransportCardResponse;
    }

    /**
     * Always sets a list, empty for a null array. Parsing stops at the first entry that is not an
     * object or that Gson rejects, and items converted before it are kept. For example, a failure
     * at index 2 of 5 leaves 2 records.
     */
    public final void parseOrderList(QueryRideCodeOrderResponse getTransportCardResponse, JSONArray array, StringBuilder dataLog) {
        List<RideCodeConsumeRecordItem> orderList = new ArrayList<>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // Each entry is serialized back to a string and mapped by Gson onto
                    // RideCodeConsumeRecordItem, with a new Gson instance per entry.
                    RideCodeConsumeRecordItem item = new Gson().fromJson(array.getJSONObject(i).toString(), RideCodeConsumeRecordItem.class);
                    orderList.add(item);
                    // Each item's toString, prefixed with a comma, feeds the debug line in
                    // readSuccessResponse.
                    dataLog.append("," + item.toString());
                }
            } catch (JSONException e) {
                LogC.e(logTag, "parseJson, JSONException");
            } catch (JsonSyntaxException e2) {
                LogC.e(logTag, "parseJson, JsonSyntaxException");
            }
        }
        getTransportCardResponse.setConsumeRecords(orderList);
    }

    @Override
    public QueryRideCodeOrderResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryRideCodeOrderResponse getTransportCardResponse = new QueryRideCodeOrderResponse();
        getTransportCardResponse.returnCode = errorCode;
        getTransportCardResponse.setResultDesc(errorMessage);
        // The error goes only to this debug log, and no analytics report is sent for this command.
        LogC.debug(logTag, "readErrorResponse, commander = " + commander + " errorCode = " + errorCode + " errorMessage = " + errorMessage);
        return getTransportCardResponse;
    }
}
