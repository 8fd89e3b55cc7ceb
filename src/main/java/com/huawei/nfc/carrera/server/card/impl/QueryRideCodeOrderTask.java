/*
 * Sends the "query.qrcode.order" command and turns the reply into a QueryRideCodeOrderResponse
 * holding ride-code consume records. prepareRequestStr builds a data object with the header, the
 * optional opId and serviceId, and the page and size values, then has JSONHelper.createRequestStr
 * pack it with the merchant ID and RSA key index. readSuccessResponse reads the header's srcTranID
 * for logging and hands the "orderList" array to parseOrderList, which maps each element to a
 * RideCodeConsumeRecordItem through Gson. Errors come back through readErrorResponse as the code
 * and message alone.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeOrderResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeOrderTask extends HttpConnTask<QueryRideCodeOrderResponse, QueryRideCodeOrderRequest>
{
    private static final String logTag = QueryRideCodeOrderTask.class.getSimpleName();

    public QueryRideCodeOrderTask(Context context, String merchantId)
    {
        super(context, merchantId);
    }

    @Override
    public String prepareRequestStr(QueryRideCodeOrderRequest requestParameter)
    {
        // A null request gives a null body and an info log line.
        if (requestParameter == null)
        {
            LogC.i(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        String commander = "query.qrcode.order";
        JSONObject headerStr = JSONHelper.createHeaderStr(requestParameter.getSrcTransactionID(), commander,
            requestParameter.getIsNeedServiceTokenAuth());
        JSONObject requestDateDataJson = buildRequestDataJson(headerStr, requestParameter);
        // The report object only feeds the debug log line below; it is not part of the body.
        JSONObject reportRequestMessageJson = buildReportRequestJson(requestParameter);
        LogC.d(logTag, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportRequestMessageJson);
        return JSONHelper.createRequestStr(requestParameter.getMerchantID(), requestParameter.getRsaKeyIndex(),
            requestDateDataJson, this.mContext);
    }

    private JSONObject buildRequestDataJson(JSONObject headerObject, QueryRideCodeOrderRequest requestParameter)
    {
        // A null header means no data object, and the caller still passes that null to
        // createRequestStr.
        if (headerObject == null)
        {
            return null;
        }
        JSONObject dataJson = new JSONObject();
        try
        {
            dataJson.put("header", headerObject);
            // opId and serviceId are sent only when set, while page and size are always sent, so a
            // request with neither filter carries just header, page and size.
            if (requestParameter.getOpId() != null)
            {
                dataJson.put("opId", requestParameter.getOpId());
            }
            if (requestParameter.getServiceId() != null)
            {
                dataJson.put("serviceId", requestParameter.getServiceId());
            }
            dataJson.put("page", requestParameter.getPage());
            dataJson.put("size", requestParameter.getSize());
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "createDataStr, JSONException");
            return null;
        }
        return dataJson;
    }

    private JSONObject buildReportRequestJson(QueryRideCodeOrderRequest requestParameter)
    {
        // Mirrors the body fields plus the transaction ID; with org.json, putting a null opId or
        // serviceId leaves that key out rather than failing.
        JSONObject reportRequestJson = new JSONObject();
        try
        {
            reportRequestJson.put("srcTransactionID", requestParameter.getSrcTransactionID());
            reportRequestJson.put("opId", requestParameter.getOpId());
            reportRequestJson.put("serviceId", requestParameter.getServiceId());
            reportRequestJson.put("page", requestParameter.getPage());
            reportRequestJson.put("size", requestParameter.getSize());
        }
        catch (JSONException jex)
        {
            LogC.e(logTag, "reportRequestMessage, JSONException");
            return null;
        }
        return reportRequestJson;
    }

    @Override
    public QueryRideCodeOrderResponse readErrorResponse(int errorCode, String errorMessage)
    {
        QueryRideCodeOrderResponse response = new QueryRideCodeOrderResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        LogC.d(logTag, "readErrorResponse, commander = query.qrcode.order errorCode = " + errorCode + " errorMessage = "
            + errorMessage);
        return response;
    }

    @Override
    public QueryRideCodeOrderResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject)
    {
        LogC.d(logTag, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeOrderResponse queryResponse = new QueryRideCodeOrderResponse();
        queryResponse.returnCode = returnCode;
        // resultDesc takes the returnDesc argument as given, before any body parsing.
        queryResponse.setResultDesc(returnDesc);
        // Without a body the response keeps its code and description, but no consume list is set.
        if (jsonObject == null)
        {
            return queryResponse;
        }
        StringBuilder reportDataStr = new StringBuilder();
        try
        {
            // A header present without "srcTranID" makes getString throw, which jumps to the catch
            // and skips the order list entirely.
            if ((jsonObject.has("header")) && (jsonObject.getJSONObject("header") != null))
            {
                String srcTransId = jsonObject.getJSONObject("header").getString("srcTranID");
                reportDataStr.append("srcTranId = ");
                reportDataStr.append(srcTransId);
            }
            // A body with no "orderList" returns early with no consume list and without the
            // summary log below.
            if (!jsonObject.has("orderList"))
            {
                return queryResponse;
            }
            JSONArray orderListArray = jsonObject.getJSONArray("orderList");
            parseOrderList(queryResponse, orderListArray, reportDataStr);
        }
        catch (JSONException e)
        {
            // Parsing errors are only logged; the response still carries the code and description
            // set above.
            LogC.e(logTag, "readSuccessResponse, JSONException");
        }
        LogC.d(logTag, "readSuccessResponse, commander= query.qrcode.order returnCode= " + returnCode + " returnDesc= "
            + returnDesc + " dataObject: " + reportDataStr.toString());
        return queryResponse;
    }

    private void parseOrderList(QueryRideCodeOrderResponse queryResponse, JSONArray orderListArray, StringBuilder reportDataStr)
    {
        // The list is always set on the response, and it is empty when the array is null.
        List<RideCodeConsumeRecordItem> rideCodeConsumeList = new ArrayList<>();
        if (orderListArray != null)
        {
            try
            {
                for (int i = 0; i < orderListArray.length(); i++)
                {
                    // A new Gson instance is made for each element; either exception ends the loop
                    // but keeps the items already added, so for three entries with the second
                    // malformed the list holds just the first.
                    RideCodeConsumeRecordItem item = new Gson().fromJson(orderListArray.getJSONObject(i)
                        .toString(), RideCodeConsumeRecordItem.class);
                    rideCodeConsumeList.add(item);
                    // Each item's toString goes into the report text used in the caller's log.
                    reportDataStr.append("," + item.toString());
                }
            }
            catch (JSONException e)
            {
                LogC.e(logTag, "parseJson, JSONException");
            }
            catch (JsonSyntaxException e)
            {
                LogC.e(logTag, "parseJson, JsonSyntaxException");
            }
        }
        queryResponse.setConsumeList(rideCodeConsumeList);
    }
}
