/*
 * Sends the exposure-status query to the api/v1/client/applicationExposure/query path and turns
 * the reply into a QueryExposureStatusResponse. prepareRequestStr first checks the request with
 * isRequestValid, then builds a header with JSONHelper and merges it into the Gson-serialized
 * request body through createRequestJson. Any failure along that path yields an empty string
 * rather than an exception. On the reply side, readSuccessResponse parses the text and
 * readErrorResponse builds a reply that holds only the code; both also send a report.
 */
package com.huawei.wallet.applicationexposure;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryExposureStatusTask extends BasePassCardTask<QueryExposureStatusResponse, QueryExposureStatusRequest> {
    public static final String TAG = "QueryExposureStatusTask";
    public static final String QUERY_PATH = "api/v1/client/applicationExposure/query";

    public QueryExposureStatusTask(Context context, String str) {
        super(context, str);
    }

    /**
     * Returns null both when headerObject is null and when the Gson output cannot be reparsed, so
     * the caller has to handle null.
     */
    public final JSONObject createRequestJson(JSONObject headerObject, QueryExposureStatusRequest queryExposureStatusRequest) {
        JSONObject requestJson = null;
        if (headerObject == null) {
            LogC.warnWithFlag(TAG, "createDataStr headerObject == null", false);
        } else {
            try {
                // The request is serialized field by field, and the header is then added under the
                // "header" key beside those fields, not wrapped around them.
                requestJson = new JSONObject(new Gson().toJson(queryExposureStatusRequest));
                requestJson.put("header", headerObject);
            } catch (JSONException e) {
                LogC.warnWithFlag(TAG, "createDataStr parse json error", false);
            }
        }
        LogC.debugWithFlag(TAG, "createDataStr json = " + requestJson, false);
        return requestJson;
    }

    /**
     * Requires a non-null request, a non-blank udid and a non-empty index range: begin 0 and end
     * 10 passes, begin 5 and end 5 fails, and so does any negative index.
     */
    public final boolean isRequestValid(QueryExposureStatusRequest queryExposureStatusRequest) {
        if (queryExposureStatusRequest == null) {
            LogC.warnWithFlag(TAG, "isRequestValid queryExposureStatusRequest == null", false);
            return false;
        } else if (StringUtil.isEmpty(queryExposureStatusRequest.getUdid(), true)) {
            LogC.warnWithFlag(TAG, "isRequestValid queryExposureStatusRequest.getUdid() is empty", false);
            return false;
        } else {
            int beginIndex = queryExposureStatusRequest.getBeginIndex();
            int endIndex = queryExposureStatusRequest.getEndIndex();
            LogC.infoWithFlag(TAG, "isRequestValid beginIndex|endIndex = " + beginIndex + "|" + endIndex, false);
            if (beginIndex < 0 || endIndex < 0 || beginIndex >= endIndex) {
                LogC.warnWithFlag(TAG, "isRequestValid beginIndex|endIndex is invalid", false);
                return false;
            }
            return true;
        }
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public int getErrorLogConstant() {
        return 0;
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public String getTag() {
        return TAG;
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) throws JSONException {
        LogC.infoWithFlag(TAG, "makeResponseData", false);
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public String prepareRequestStr(QueryExposureStatusRequest queryExposureStatusRequest) {
        // An invalid request produces an empty body, not an exception.
        if (!isRequestValid(queryExposureStatusRequest)) {
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeader(queryExposureStatusRequest.getSrcTransactionID(), QUERY_PATH, queryExposureStatusRequest.getIsNeedServiceTokenAuth());
        JSONObject createRequestJson = createRequestJson(headerObject, queryExposureStatusRequest);
        return createRequestJson != null ? createRequestJson.toString() : "";
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public QueryExposureStatusResponse readErrorResponse(int i) {
        QueryExposureStatusResponse queryExposureStatusResponse = new QueryExposureStatusResponse();
        queryExposureStatusResponse.setReturnCode(i);
        queryExposureStatusResponse.setReturnDesc(String.valueOf(i));
        ReportUtil.newBuilder(TAG + ": readErrorResponse").addParam(String.valueOf(i)).report();
        return queryExposureStatusResponse;
    }

    @Override // com.huawei.server.uniwallet.impl.BasePassCardTask
    public QueryExposureStatusResponse readSuccessResponse(String str) {
        LogC.debugWithFlag(TAG, "readSuccessResponse responseStr = " + str, false);
        ReportUtil.newBuilder(TAG + ": readSuccessResponse").addParam(String.valueOf(str)).report();
        // The reply's list and status come entirely from this JSON mapping onto
        // QueryExposureStatusResponse.
        return StringUtil.fromJson(str, QueryExposureStatusResponse.class);
    }
}
