/*
 * Builds the "get.trans.groups" request for one product group and turns the reply into a
 * QueryBusCardGroupResponse. prepareRequestStr checks the request and gets a header from
 * JSONHelper.createHeaderObject. createDataStr wraps that header with the timestamp and group id,
 * and JSONHelper.prepareRequestStr turns the body into the request string using the merchant ID,
 * RSA key index and context. readSuccessResponse and readErrorResponse are the HttpConnTask
 * overrides that build the response object, and the error path also reports a line through
 * BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryBusCardGroupRequest;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBusCardGroupTask extends HttpConnTask<QueryBusCardGroupResponse, QueryBusCardGroupRequest> {
    public static final String TAG = "QueryBusCardGroupTask";
    /**
     * Command name written into the request header and repeated in the analytics line of
     * readErrorResponse.
     */
    public static final String COMMANDER = "get.trans.groups";

    public QueryBusCardGroupTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Returns the body object, or null when the header is null or a put fails. The request must be
     * non-null; prepareRequestStr checks that before calling here.
     */
    public final JSONObject createDataStr(JSONObject headObj, QueryBusCardGroupRequest request) {
        if (headObj == null) {
            LogC.error(TAG, "QueryBusCardGroupTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("header", headObj);
            object.put("timestamp", request.getTimeStamp());
            object.put("productGroupid", request.getProductGroupId());
            return object;
        } catch (JSONException e) {
            LogC.errorWithThrowableFlag(TAG, "QueryBusCardGroupTask createDataStr parse json error", e, true);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryBusCardGroupRequest request) {
        // A missing product group ID stops the call before any header is built, so null is
        // returned instead of a request string.
        if (request == null || request.getProductGroupId() == null) {
            LogC.debug(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth());
        // The body from createDataStr can be null, for example when a put fails, and it is passed
        // on as it is.
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(headerObject, request), this.mContext);
    }

    @Override
    public QueryBusCardGroupResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        QueryBusCardGroupResponse response = new QueryBusCardGroupResponse();
        // The server code is copied first so the response carries it even when no data is parsed.
        response.returnCode = returnCode;
        JSONObject dataObj = null;
        if (dataObject != null) {
            try {
                // A header without "srcTranID" makes getString throw; that is only logged, and
                // parsing of "data" still goes on below.
                if (dataObject.has("header")) {
                    JSONObject headObj = dataObject.getJSONObject("header");
                    if (headObj != null) {
                        headObj.getString("srcTranID");
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "QueryBusCardGroupTask readSuccessResponse, JSONException");
            }
        }
        // Only a zero return code leads to reading "data"; any other code gives a response holding
        // just that code.
        if (returnCode == 0) {
            try {
                if (!(dataObject == null || !dataObject.has("data"))) {
                    dataObj = dataObject.getJSONObject("data");
                }
                // Example: {"data":{"productGroupid":"g1","sn":5}} gives group id "g1" and sn 5.
                // Any other key that is absent takes whatever JSONHelper's opt helpers return for
                // it.
                if (dataObj != null) {
                    response.setProductGroupId(JSONHelper.optString(dataObj, "productGroupid"));
                    response.setProductGroupName(JSONHelper.optString(dataObj, "productGroupName"));
                    response.setProductGroupDesc(JSONHelper.optString(dataObj, "productGroupDesc"));
                    response.setProductGroupType(JSONHelper.optInt(dataObj, "productGroupType"));
                    response.setParentGroupId(JSONHelper.optString(dataObj, "parentGroupid"));
                    response.setTimeStamp(JSONHelper.optLong(dataObj, "timestamp"));
                    response.setGroupTag(JSONHelper.optString(dataObj, "groupTag"));
                    response.setSn(JSONHelper.optLong(dataObj, "sn"));
                    response.setUrl(JSONHelper.optString(dataObj, "url"));
                    response.setSubCardDescription(JSONHelper.optString(dataObj, "subCardDescription"));
                    return response;
                }
            } catch (JSONException e2) {
                LogC.errorWithThrowableFlag(TAG, "readSuccessResponse, JSONException : ", e2, true);
                // A "data" value that is not an object makes getJSONObject throw; the zero code is
                // then replaced by -99 and no group fields are set.
                response.returnCode = -99;
            }
        }
        return response;
    }

    @Override
    public QueryBusCardGroupResponse readErrorResponse(int error, String errorDesc) {
        QueryBusCardGroupResponse response = new QueryBusCardGroupResponse();
        // The error code and description are kept as given so the caller sees the failure reason
        // unchanged.
        response.returnCode = error;
        response.setResultDesc(errorDesc);
        BaseHianalyticsUtil.reportRequestResponse("QueryBusCardGroupTask readErrorResponse, commander= " + COMMANDER + " errorCode= " + error + " errorMessage= " + errorDesc);
        return response;
    }
}
