/*
 * Builds the pass query request and copies the pass data from the server reply into a
 * QueryPassesResponse. prepareRequestStr gets a header for the path "/v1/client/passes/query" and
 * has buildRequestBody add the pass type, number, token and encryption flag. It sends the body as
 * a plain JSON string with no merchant wrapping. readErrorResponse rewrites -3 to 1 and keeps
 * other codes, while readSuccessResponse hands the raw reply to the inherited resolveResponse;
 * makeResponseData copies the plain and encrypted pass fields.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryPassesRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassesResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query passes task
 *
 */
public class QueryPassesTask extends BasePassCardTask<QueryPassesResponse, QueryPassesRequest> {
    public static final String TAG = "QueryPassesTask";

    public QueryPassesTask(Context context, String commandId) {
        super(context, commandId);
    }

    /**
     * get passes request object
     *
     * @param headerObject header
     * @param request      QueryPassesRequest
     * @return JSONObject, or null if building the body failed
     */
    public final JSONObject buildRequestBody(JSONObject headerObject, QueryPassesRequest request) {
        if (null == headerObject) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject requestObject = null;
        try {
            // The body is built in a local and assigned to requestObject only after every put
            // succeeds, so a JSONException returns null instead of a partial body.
            JSONObject body = new JSONObject();
            body.put("header", headerObject);
            // The four request values are put without empty checks; as with org.json put, a null
            // value leaves its key out.
            body.put("passType", request.getPassType());
            body.put("passNumber", request.getPassNumber());
            body.put("passToken", request.getPassToken());
            body.put("encryptPassFlag", request.getEncryptPassFlag());
            requestObject = body;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return requestObject;
    }

    @Override
    public String prepareRequestStr(QueryPassesRequest request) {
        boolean isAuth = request.getIsNeedServiceTokenAuth();
        JSONObject headerObject =
                JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/v1/client/passes/query", isAuth);
        JSONObject requestObject = buildRequestBody(headerObject, request);
        // A null body, from a missing header or a JSON failure, is sent as an empty string.
        return null == requestObject ? "" : requestObject.toString();
    }

    @Override
    public QueryPassesResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse " + errorCode, false);
        QueryPassesResponse response = new QueryPassesResponse();
        // Codes other than -1, -2 and -3 pass through unchanged; -3 alone is rewritten, to 1, so
        // -3 gives 1 and -7 stays -7.
        response.returnCode = errorCode;
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        }
        return response;
    }

    @Override
    public QueryPassesResponse readSuccessResponse(String response) {
        QueryPassesResponse queryPassesResponse = new QueryPassesResponse();
        resolveResponse(queryPassesResponse, response);
        return queryPassesResponse;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) throws JSONException {
        QueryPassesResponse queryResponse;
        if (response instanceof QueryPassesResponse) {
            queryResponse = (QueryPassesResponse) response;
            try {
                // The plain passData and the encrypted data, IV and algorithm name are all copied
                // as read, whichever the server filled; nothing here decrypts or chooses between
                // them.
                String passData = JSONHelper.optString(bodyObject, "passData");
                String encryptPassData = JSONHelper.optString(bodyObject, "encryptPassData");
                String encryptIv = JSONHelper.optString(bodyObject, "encryptIv");
                String encryptAlgorithm = JSONHelper.optString(bodyObject, "encryptAlgorithm");
                queryResponse.setPassData(passData);
                queryResponse.setEncryptPassData(encryptPassData);
                queryResponse.setEncryptIv(encryptIv);
                queryResponse.setEncryptAlgorithm(encryptAlgorithm);
            } catch (JSONException exception) {
                LogC.errorWithFlagRaw(TAG, " QueryPassesTask readSuccessResponse, JSONException :JSONException ", false);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "response instanceof QueryPassesResponse is false", false);
        }
    }
}
