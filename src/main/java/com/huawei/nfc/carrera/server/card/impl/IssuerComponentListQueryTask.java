/*
 * Builds the signed request for the "nfc.get.issuerinfo" command and turns the server reply into a
 * QueryIssuerComponentListResponse. prepareRequestStr checks the request, nests the header from
 * JSONHelper.createHeaderStr with the issuer id and timestamp through createDataStr, and passes
 * the result to JSONHelper.createRequestStr with the merchant id and RSA key index. A second JSON
 * with the transaction id, issuer id and timestamp is built only for a log line.
 * readSuccessResponse turns the "data" array into Component objects through parseComponent and
 * also reads the optional queryResult and timestamp; a JSONException sets the return code to -99.
 * readErrorResponse keeps the code and message and reports them to BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.Component;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerComponentListRequest;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerComponentListResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssuerComponentListQueryTask extends HttpConnTask<QueryIssuerComponentListResponse, QueryIssuerComponentListRequest> {
    private static final String logTag = IssuerComponentListQueryTask.class.getSimpleName();

    public IssuerComponentListQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryIssuerComponentListRequest queryIssuerComponentListRequest) {
        // A null request, or a transaction id or merchant id that StringUtil.isEmpty rejects,
        // stops the build before any JSON is made and yields null; issuer id and timestamp are not
        // checked here.
        if (queryIssuerComponentListRequest == null || StringUtil.isEmpty(queryIssuerComponentListRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(queryIssuerComponentListRequest.getMerchantID(), true)) {
            LogC.d(logTag, "IssuerComponentListQueryTask prepareRequestStr, params invalid.");
            return null;
        }
        // If createHeaderStr returns null, createDataStr returns null as well, and that null is
        // what reaches createRequestStr.
        JSONObject transDataStr = createDataStr(JSONHelper.createHeaderStr(queryIssuerComponentListRequest.getSrcTransactionID(), "nfc.get.issuerinfo", queryIssuerComponentListRequest.getIsNeedServiceTokenAuth()), queryIssuerComponentListRequest);
        // The report JSON never goes into the request body; it only feeds the log line below.
        JSONObject reportRequestMessageJson = buildReportMessage(queryIssuerComponentListRequest);
        // This log line is written only when isDebugBuild() returns false.
        if (!isDebugBuild()) {
            LogC.i(logTag, "IssuerComponentListQueryTask prepareRequestStr, commander= nfc.get.issuerinfo reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(queryIssuerComponentListRequest.getMerchantID(), queryIssuerComponentListRequest.getRsaKeyIndex(), transDataStr, this.mContext);
    }

    /**
     * Gives {"srcTransactionID", "issuerid", "timestamp"} copied from the request, or null when
     * the request is null or a put throws.
     */
    private JSONObject buildReportMessage(QueryIssuerComponentListRequest queryIssuerComponentListRequest) {
        if (queryIssuerComponentListRequest == null) {
            return null;
        }
        JSONObject reportRequestMessageJson = null;
        try {
            reportRequestMessageJson = new JSONObject();
            reportRequestMessageJson.put("srcTransactionID", queryIssuerComponentListRequest.getSrcTransactionID());
            reportRequestMessageJson.put("issuerid", queryIssuerComponentListRequest.getIssuerId());
            reportRequestMessageJson.put("timestamp", queryIssuerComponentListRequest.getTimeStamp());
        } catch (JSONException e) {
            LogC.e(logTag, "IssuerComponentListQueryTask reportRequestMessage parse json error", true);
            reportRequestMessageJson = null;
        }
        return reportRequestMessageJson;
    }

    /**
     * Produces {"header": headerStr, "issuerid": ..., "timestamp": ...}; either argument being
     * null, or a JSONException, gives null instead of a partial object.
     */
    private JSONObject createDataStr(JSONObject headerStr, QueryIssuerComponentListRequest queryIssuerComponentListRequest) {
        if (headerStr == null) {
            return null;
        }
        if (queryIssuerComponentListRequest == null) {
            return null;
        }
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            dataStr.put("issuerid", queryIssuerComponentListRequest.getIssuerId());
            dataStr.put("timestamp", queryIssuerComponentListRequest.getTimeStamp());
        } catch (JSONException jE) {
            LogC.e(logTag, "IssuerComponentListQueryTask createDataStr parse json error", jE, true);
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public QueryIssuerComponentListResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryIssuerComponentListResponse response = new QueryIssuerComponentListResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.i(logTag, "IssuerComponentListQueryTask readErrorResponse, commander= nfc.get.issuerinfo errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        // Unlike the log line above, this analytics report is sent whatever isDebugBuild()
        // returns.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("IssuerComponentListQueryTask readErrorResponse, commander= nfc.get.issuerinfo errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    /**
     * Returns null for a null object or one the Component constructor rejects with JSONException,
     * so the caller can drop that entry and keep the rest.
     */
    private Component parseComponent(JSONObject resultJsonObject) {
        if (resultJsonObject == null) {
            return null;
        }
        Component component = null;
        try {
            component = new Component(resultJsonObject);
        } catch (JSONException e) {
            // an entry that cannot be parsed is skipped
        }
        return component;
    }

    @Override
    public QueryIssuerComponentListResponse readSuccessResponse(int errorCode, String errorMessage, JSONObject responseJson) {
        StringBuilder dataObject = new StringBuilder();
        QueryIssuerComponentListResponse response = new QueryIssuerComponentListResponse();
        response.returnCode = errorCode;
        // Body fields are parsed only for code 0 with a non-null body; otherwise the response
        // holds just the return code, and errorMessage is logged but never stored.
        if (errorCode == 0 && responseJson != null) {
            JSONArray data = null;
            try {
                if (responseJson.has("data")) {
                    data = responseJson.getJSONArray("data");
                }
                if (data != null) {
                    List<Component> componentList = new ArrayList<>();
                    // The list is attached before it is filled, so a JSONException partway through
                    // leaves the entries already added. For example, with three entries where the
                    // second is not an object, the list keeps one component and the code becomes
                    // -99.
                    response.setComponents(componentList);
                    for (int i = 0; i < data.length(); i++) {
                        Component temp = parseComponent(data.getJSONObject(i));
                        if (temp != null) {
                            componentList.add(temp);
                            dataObject.append("tempComponent=").append(temp.toString());
                        }
                    }
                }
                if (responseJson.has("queryResult")) {
                    response.setQueryResult(responseJson.getString("queryResult"));
                    dataObject.append("queryResult=").append(response.getQueryResult());
                }
                if (responseJson.has("timestamp")) {
                    // getLong throws when the value is not numeric, which sets -99 while the
                    // components and queryResult read before it stay in the response.
                    response.setTimeStamp(responseJson.getLong("timestamp"));
                    dataObject.append("timestamp=").append(response.getTimeStamp());
                }
            } catch (JSONException e) {
                LogC.e(logTag, "IssuerComponentListQueryTask readResponse exceptoin, JSONException : ", e, true);
                // -99 replaces the server's 0, so callers see a local parse failure even though
                // the server reported success.
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            // The logged returnCode is the errorCode argument, not response.returnCode, so a -99
            // set above does not show here.
            LogC.i(logTag, new StringBuilder("IssuerComponentListQueryTask readSuccessResponse, commander= nfc.get.issuerinfo returnCode= ").append(errorCode).append(" returnDesc= ").append(errorMessage).append(" dataObject: ").append(dataObject.toString()).toString());
        }
        return response;
    }
}
