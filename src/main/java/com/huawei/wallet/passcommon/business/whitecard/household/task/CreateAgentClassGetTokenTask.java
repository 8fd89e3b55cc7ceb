/*
 * Builds and parses the create-agent-class request that returns a token. prepareRequestStr creates
 * a header object with JSONHelper.createHeaderObject from the request's transaction id, the
 * /api/v1/client/createagentclass path and the service-token-auth flag. createDataStr then nests
 * that header under the key header, beside passType and passStyleIdentifier. readSuccessResponse
 * hands the reply to resolveResponse, makeResponseData copies a non-empty token into the response,
 * and readErrorResponse maps transport error codes.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.whitecard.household.request.CreateAgentClassGetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.response.CreateAgentClassGetTokenResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAgentClassGetTokenTask
        extends BasePassCardTask<CreateAgentClassGetTokenResponse, CreateAgentClassGetTokenRequest> {

    /**
     * Constant TAG
     */
    public static final String TAG = "CreateAgentClassGetTokenTask";

    /**
     * Constructor.
     *
     * @param context context
     * @param srcTransactionId String
     */
    public CreateAgentClassGetTokenTask(Context context, String srcTransactionId) {
        super(context, srcTransactionId);
    }

    /**
     * Get the body JSON string of create agent class get token request according to the passed parameters.
     *
     * @param headerObject request header object
     * @param requestData create agent class get token request data
     * @return JSONObject of the action body
     */
    public final JSONObject createDataStr(JSONObject headerObject, CreateAgentClassGetTokenRequest requestData) {
        // The object is created before the null check, so a missing header still returns an empty
        // object, {} when serialized, rather than null.
        JSONObject jsonObject = new JSONObject();
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
            return jsonObject;
        }
        try {
            // The header is put first; a JSONException on any put skips the remaining fields and
            // returns what was added so far.
            jsonObject.put("header", headerObject);
            // passType and passStyleIdentifier are each left out when empty, so a request with
            // both empty serializes to just the header.
            if (!TextUtils.isEmpty(requestData.getPassType())) {
                jsonObject.put("passType", requestData.getPassType());
            }
            if (!TextUtils.isEmpty(requestData.getPassStyleIdentifier())) {
                jsonObject.put("passStyleIdentifier", requestData.getPassStyleIdentifier());
            }
        } catch (JSONException jsonException) {
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(CreateAgentClassGetTokenRequest requestData) {
        // A null request returns an empty string, and no header is built.
        if (requestData == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(),
                "/api/v1/client/createagentclass", requestData.getIsNeedServiceTokenAuth())
                , requestData).toString();
    }

    @Override
    public CreateAgentClassGetTokenResponse readErrorResponse(int errorCode) {
        LogC.warn(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CreateAgentClassGetTokenResponse response = new CreateAgentClassGetTokenResponse();
        // The mapping matches ApplyCardTask: -3 is reported as 1, while -1, -2 and every other
        // code keep their value. For example, 404 stays 404 and is logged as an unmatched code.
        response.returnCode = errorCode;
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.warn(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public CreateAgentClassGetTokenResponse readSuccessResponse(String inputStr) {
        CreateAgentClassGetTokenResponse resp = new CreateAgentClassGetTokenResponse();
        resolveResponse(resp, inputStr);
        return resp;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsdata) throws JSONException {
        if (response instanceof CreateAgentClassGetTokenResponse) {
            CreateAgentClassGetTokenResponse resp = (CreateAgentClassGetTokenResponse) response;
            try {
                // A missing or empty token leaves the response token unset.
                String token = JSONHelper.optString(jsdata, "token");
                if (!TextUtils.isEmpty(token)) {
                    resp.setToken(token);
                }
                String returnCode = JSONHelper.optString(jsdata, "returnCode");
                String returnDesc = JSONHelper.optString(jsdata, "returnDesc");
                // The return code and description are logged only when isDebugBuild returns false.
                if (!HttpConnTask.isDebugBuild()) {
                    LogC.info(TAG, " returnCode= " + returnCode
                            + " returnDesc= " + returnDesc);
                }
            } catch (JSONException e) {
                // The JSONException is swallowed here after logging, so callers never receive it
                // from this method.
                LogC.warn(TAG, "CreateAgentClassTask readSuccessResponse, JSONException : JSONException",
                        false);
            }
        } else {
            LogC.error(TAG, "response instanceof CardServerBaseResponse is false", false);
        }
    }
}
