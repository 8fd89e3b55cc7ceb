/*
 * Queries the server for an issuer's component list with the "nfc.get.issuerinfo" command and
 * reads the reply into a QueryIssuerComponentListResponse. prepareRequestStr validates the IDs and
 * nests the issuer ID and timestamp with a header. It also builds a separate header-less report
 * object that is used only for logging. readSuccessResponse parses the component array, the query
 * result and the timestamp when the code is 0, collecting a local log string. readErrorResponse
 * stores the code and the description and reports them to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.Component;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryIssuerComponentListResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssuerComponentListQueryTask extends HttpConnTask<QueryIssuerComponentListResponse, QueryIssuerComponentListRequest> {
    public static final String TAG = "IssuerComponentListQueryTask";

    public IssuerComponentListQueryTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the header or the request is missing, or when a put fails.
     */
    public final JSONObject getJsonObjectWithhead(JSONObject headerObject, QueryIssuerComponentListRequest request) {
        if (headerObject == null || request == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            dataObject.put("issuerid", request.getIssuerId());
            dataObject.put("timestamp", request.getTimeStamp());
            return dataObject;
        } catch (JSONException e) {
            LogC.errorWithThrowableFlag(TAG, "IssuerComponentListQueryTask createDataStr parse json error", e, true);
            return null;
        }
    }

    /**
     * Turns a null entry, or one the Component constructor rejects, into null so the caller can
     * skip it.
     */
    public final Component parseComponentJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            return new Component(obj);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryIssuerComponentListRequest request) {
        // A null request, or a blank source transaction ID or merchant ID, returns null before the
        // header is built.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.debug(TAG, "IssuerComponentListQueryTask prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = getJsonObjectWithhead(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "nfc.get.issuerinfo", request.getIsNeedServiceTokenAuth()), request);
        // The report JSON only feeds the info line below and is never sent.
        JSONObject reportRequestMessageJson = getReportJson(request);
        // Written only when isDebugBuild returns false.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerComponentListQueryTask prepareRequestStr, commander= nfc.get.issuerinfo reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryIssuerComponentListResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryIssuerComponentListResponse response = new QueryIssuerComponentListResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerComponentListQueryTask readErrorResponse, commander= nfc.get.issuerinfo errorCode= " + returnCode + " errorMessage= " + returnDesc);
        }
        // Unlike the info line above, this analytics report is sent in every build.
        BaseHianalyticsUtil.reportRequestResponse(TAG + " readErrorResponse, commander= nfc.get.issuerinfo errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @Override
    public QueryIssuerComponentListResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        JSONArray jsonArray = null;
        // A local builder, so each reply gets its own log text.
        StringBuilder logBuilder = new StringBuilder();
        QueryIssuerComponentListResponse response = new QueryIssuerComponentListResponse();
        response.returnCode = returnCode;
        // A non-zero code or a null body returns a response holding only the code; the description
        // is not stored on this path.
        if (returnCode == 0 && dataObject != null) {
            try {
                if (dataObject.has("data")) {
                    jsonArray = dataObject.getJSONArray("data");
                }
                if (jsonArray != null) {
                    List<Component> components = new ArrayList<>();
                    // The list is attached before the loop, so if getJSONObject throws partway,
                    // the response keeps the components already added along with code -99. With
                    // entries A, B and C, where the Component constructor rejects B, the list
                    // holds A and C.
                    response.setComponents(components);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Component tempComponent = parseComponentJson(jsonArray.getJSONObject(i));
                        if (tempComponent != null) {
                            components.add(tempComponent);
                            logBuilder.append("tempComponent=");
                            logBuilder.append(tempComponent.toString());
                        }
                    }
                }
                if (dataObject.has("queryResult")) {
                    response.setQueryResult(dataObject.getString("queryResult"));
                    logBuilder.append("queryResult=");
                    logBuilder.append(response.getQueryResult());
                }
                if (dataObject.has("timestamp")) {
                    // getLong throws on a non-numeric timestamp, which also ends in -99.
                    response.setTimeStamp(dataObject.getLong("timestamp"));
                    logBuilder.append("timestamp=");
                    logBuilder.append(response.getTimeStamp());
                }
            } catch (JSONException e) {
                LogC.errorWithThrowableFlag(TAG, "IssuerComponentListQueryTask readResponse exceptoin, JSONException : ", e, true);
                response.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "IssuerComponentListQueryTask readSuccessResponse, commander= nfc.get.issuerinfo returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + logBuilder.toString());
        }
        return response;
    }

    /**
     * Repeats the issuer ID and timestamp under the same keys as the sent body, adds
     * srcTransactionID and leaves out the header, giving a readable copy for the log.
     */
    public final JSONObject getReportJson(QueryIssuerComponentListRequest request) {
        if (request == null) {
            return null;
        }
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("srcTransactionID", request.getSrcTransactionID());
            reportJson.put("issuerid", request.getIssuerId());
            reportJson.put("timestamp", request.getTimeStamp());
            return reportJson;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "IssuerComponentListQueryTask reportRequestMessage parse json error", true);
            return null;
        }
    }
}
