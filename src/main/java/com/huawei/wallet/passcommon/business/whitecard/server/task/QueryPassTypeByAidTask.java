/*
 * Asks the pass service which pass type belongs to an applet AID. The request body is a plain JSON
 * object holding a header and the AID. The header is built from the transaction ID, the API path
 * as command and the service-token flag, and the body is sent as its string form with no merchant
 * key wrapping. readSuccessResponse hands the raw reply to the inherited resolveResponse.
 * makeResponseData copies the pass type identifier out of a parsed data object onto the response.
 * Transport error codes are remapped in readErrorResponse.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryPassTypeByAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPassTypeByAidResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassTypeByAidTask extends BasePassCardTask<QueryPassTypeByAidResponse, QueryPassTypeByAidRequest> {
    public static final String API_PATH = "/WiseCloudWalletEntrustPassService/api/v1/client/queryPassTypeByAid";
    public static final String TAG = QueryPassTypeByAidTask.class.getSimpleName();

    public QueryPassTypeByAidTask(Context context, String url) {
        super(context, url);
    }

    /**
     * With a null header an empty object is returned, not null. If a put fails, the object is
     * returned partly filled, so the caller still gets a JSON string ("{}" in the first case).
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryPassTypeByAidRequest request) {
        JSONObject data = new JSONObject();
        if (headerObject == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                data.put("header", headerObject);
                data.put("appletAid", request.getAppletAid());
            } catch (JSONException e) {
                LogC.j(TAG, " createDataStr parse json error:JSONException", true);
            }
        }
        return data;
    }

    @Override
    public String prepareRequestStr(QueryPassTypeByAidRequest req) {
        // An invalid request gives an empty string here, not null as in the merchant-wrapped
        // tasks.
        String result = "";
        if (req == null) {
            LogC.j(TAG, "prepareRequestStr, invalid param", false);
        } else {
            result = createDataStr(JSONHelper.createHeaderObject(req.getSrcTransactionID(), API_PATH, req.getIsNeedServiceTokenAuth()), req).toString();
        }
        return result;
    }

    @Override
    public QueryPassTypeByAidResponse readErrorResponse(int errorCode) {
        String str = TAG;
        LogC.m(str, "readErrorResponse errorCode is " + errorCode, false);
        QueryPassTypeByAidResponse result = new QueryPassTypeByAidResponse();
        result.returnCode = errorCode;
        // Traced: -1 and -2 come out as they went in, -3 becomes 1, and any other code, for
        // example -5, stays -5 and is logged as "others".
        if (errorCode == -1) {
            result.returnCode = -1;
        } else if (errorCode == -3) {
            result.returnCode = 1;
        } else if (errorCode == -2) {
            result.returnCode = -2;
        } else {
            LogC.m(str, "readErrorResponse others " + errorCode, false);
        }
        return result;
    }

    @Override
    public QueryPassTypeByAidResponse readSuccessResponse(String jsonResult) {
        QueryPassTypeByAidResponse queryPassTypeByAidResponse = new QueryPassTypeByAidResponse();
        resolveResponse(queryPassTypeByAidResponse, jsonResult);
        return queryPassTypeByAidResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse getResultResponse, JSONObject data) throws JSONException {
        // A response of any other type is only logged and left untouched.
        if (!(getResultResponse instanceof QueryPassTypeByAidResponse)) {
            LogC.j(TAG, "response instanceof QueryPassTypeByAidResponse is false", false);
            return;
        }
        QueryPassTypeByAidResponse response = (QueryPassTypeByAidResponse) getResultResponse;
        try {
            String passTypeIdentifier = JSONHelper.optString(data, "passTypeIdentifier");
            // TextUtils.isEmpty also skips empty strings, so an identifier of "" keeps the
            // response's default.
            if (!TextUtils.isEmpty(passTypeIdentifier)) {
                response.setPassTypeIdentifier(passTypeIdentifier);
            }
            // These two values feed only the log line below and are not stored on the response.
            String returnCode = JSONHelper.optString(data, "returnCode");
            String returnDesc = JSONHelper.optString(data, "returnDesc");
            // The log line is written only when isDebugBuild() returns false.
            if (!HttpConnTask.isDebugBuild()) {
                LogC.k(TAG, "QueryPassTypeByAidTask readSuccessResponse, commander= " + API_PATH + " returnCode= " + returnCode + " returnDesc= " + returnDesc);
            }
        } catch (JSONException e) {
            LogC.m(TAG, "QueryPassTypeByAidTask readSuccessResponse, JSONException : JSONException", false);
        }
    }
}
