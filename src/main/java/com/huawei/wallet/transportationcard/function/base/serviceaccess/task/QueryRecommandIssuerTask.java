/*
 * Builds the "get.recommand.issuer" request and turns its replies into
 * QueryRecommandIssuerResponse objects for the HttpConnTask base class. prepareRequestStr gets a
 * header from JSONHelper, wraps it with the request's timestamp in createDataStr, and passes the
 * result to JSONHelper.prepareRequestStr along with the merchant ID and RSA key index. On success
 * the "data" array becomes a list of RecommandIssuerInfo entries, each built through
 * parseIssuerInfo. On error only the code and message are kept, and they are also reported to
 * analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRecommandIssuerRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRecommandIssuerResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic parameters set the response type the read overrides return and the request type
 * prepareRequestStr consumes.
 */
public class QueryRecommandIssuerTask extends HttpConnTask<QueryRecommandIssuerResponse, QueryRecommandIssuerRequest> {
    public static final String logTag = "QueryRecommandIssuerTask";

    public QueryRecommandIssuerTask(Context context, String accessUrl) {
        super(context, accessUrl);
    }

    @Override
    public String prepareRequestStr(QueryRecommandIssuerRequest request) {
        // A null request yields a null body string, and nothing is logged.
        if (request == null) {
            return null;
        }
        JSONObject msgHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "get.recommand.issuer", request.getIsNeedServiceTokenAuth());
        JSONObject dataStrObject = createDataStr(msgHeaderObject, request);
        // The srcTransactionID summary is built only for the log line below and is not part of the
        // body that is sent.
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        // Logging happens only when isDebugBuild() returns false.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QueryRecommandIssuerTask prepareRequestStr, commander= get.recommand.issuer reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStrObject, this.mContext);
    }

    @Override
    public QueryRecommandIssuerResponse readErrorResponse(int error, String message) {
        // The error code and message are copied as given and no issuer list is set; the analytics
        // report below is sent whatever the build type.
        QueryRecommandIssuerResponse queryRecommandIssuerResponse = new QueryRecommandIssuerResponse();
        queryRecommandIssuerResponse.returnCode = error;
        queryRecommandIssuerResponse.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QueryRecommandIssuerTask readErrorResponse, commander= get.recommand.issuer errorCode= " + error + " errorMessage= " + message);
        }
        BaseHianalyticsUtil.reportRequestResponse("QueryRecommandIssuerTask readErrorResponse, commander= get.recommand.issuer errorCode= " + error + " errorMessage= " + message);
        return queryRecommandIssuerResponse;
    }

    @Override
    public QueryRecommandIssuerResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        // Collects a text form of each parsed entry and of the returnDesc, used only in the final
        // log line.
        StringBuilder tempQueryContent = new StringBuilder();
        QueryRecommandIssuerResponse queryRecommandIssuerResponse = new QueryRecommandIssuerResponse();
        queryRecommandIssuerResponse.returnCode = returnCode;
        // A nonzero code or a null data object leaves the response holding only the code; the
        // returnDesc argument is used only in the log.
        if (returnCode == 0 && dataObject != null) {
            try {
                JSONArray issuerListJSONArray;
                if (dataObject.has("data")) {
                    issuerListJSONArray = dataObject.getJSONArray("data");
                } else {
                    issuerListJSONArray = null;
                }
                // Without a "data" key setData is never called, so the response keeps whatever
                // list QueryRecommandIssuerResponse starts with.
                if (issuerListJSONArray != null) {
                    List<RecommandIssuerInfo> issuerInfoList = new ArrayList<>();
                    // An element that RecommandIssuerInfo rejects is dropped by parseIssuerInfo,
                    // but an element that is not an object makes getJSONObject throw to the catch
                    // below. For three objects where the second fails to parse, the list holds
                    // two. A bare string at index 1 instead leaves no list set and the code at
                    // -99.
                    for (int i = 0; i < issuerListJSONArray.length(); i++) {
                        RecommandIssuerInfo issuerInfo = parseIssuerInfo(issuerListJSONArray.getJSONObject(i));
                        if (issuerInfo != null) {
                            issuerInfoList.add(issuerInfo);
                            tempQueryContent.append("tempComponent=").append(issuerInfo.toString());
                        }
                    }
                    queryRecommandIssuerResponse.setData(issuerInfoList);
                }
                // Runs only after the list is stored, so a failure in the loop above also skips
                // the description.
                if (dataObject.has("returnDesc")) {
                    queryRecommandIssuerResponse.setResultDesc(dataObject.getString("returnDesc"));
                    tempQueryContent.append("returnDesc=").append(queryRecommandIssuerResponse.getResultDesc());
                }
            } catch (JSONException e) {
                LogC.errorWithThrowableFlag(logTag, "QueryRecommandIssuerTask readResponse exceptoin, JSONException : ", e, true);
                // Replaces the server's zero code, so callers see a failure even though a reply
                // arrived.
                queryRecommandIssuerResponse.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QueryRecommandIssuerTask readSuccessResponse, commander= get.recommand.issuer returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + tempQueryContent.toString());
        }
        return queryRecommandIssuerResponse;
    }

    /**
     * Returns null when the header is missing or a put throws; the request timestamp is sent under
     * "lastModified".
     */
    public final JSONObject createDataStr(JSONObject msgHeaderObject, QueryRecommandIssuerRequest request) {
        if (msgHeaderObject == null) {
            LogC.error(logTag, "QueryRecommandIssuerTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject dataStrObject = new JSONObject();
            dataStrObject.put("header", msgHeaderObject);
            dataStrObject.put("lastModified", request.getTimeStamp());
            return dataStrObject;
        } catch (JSONException e) {
            LogC.error(logTag, "QueryRecommandIssuerTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Returns null for a null object or when the RecommandIssuerInfo constructor throws
     * JSONException, and readSuccessResponse then leaves that entry out.
     */
    public final RecommandIssuerInfo parseIssuerInfo(JSONObject baseDataJSONObject) {
        RecommandIssuerInfo recommandIssuerInfo = null;
        if (baseDataJSONObject == null) {
            return null;
        }
        try {
            recommandIssuerInfo = new RecommandIssuerInfo(baseDataJSONObject);
        } catch (JSONException e) {
            // an entry that cannot be parsed is skipped
        }
        return recommandIssuerInfo;
    }

    /**
     * Builds a one-field object holding srcTransactionID, or returns null if the put throws.
     */
    public final JSONObject reportRequestMessage(QueryRecommandIssuerRequest request) {
        JSONObject reportRequestMessageJson = null;
        try {
            reportRequestMessageJson = new JSONObject();
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.error(logTag, "QueryRecommandIssuerTask reportRequestMessage, JSONException");
            return null;
        }
    }
}
