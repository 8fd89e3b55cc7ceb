/*
 * Sends the create-agent-class request and fills a CreateAgentClassResponse from the reply.
 * prepareRequestStr builds a header with JSONHelper.createHeaderObject from the transaction id,
 * REQUEST_PATH and the service-token flag. createDataStr then nests that header under "header"
 * beside the request fields, and clientTimeout is added last. readSuccessResponse passes a new
 * response to resolveResponse, makeResponseData copies token, agentPublicKey and communityKey, and
 * readErrorResponse turns network error codes into return codes.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.entity.CommunityName;
import com.huawei.wallet.superaccesscard.server.request.CreateAgentClassRequest;
import com.huawei.wallet.superaccesscard.server.response.CreateAgentClassResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建Agent实例
 */
public class CreateAgentClassTask extends
    BasePassCardTask<CreateAgentClassResponse, CreateAgentClassRequest> {

    /**
     * 5 * 1000 = 5000, sent as the clientTimeout value in the request body.
     */
    public static final int TIMEOUT_MS = 5 * 1000;

    public static final String LOG_TAG = "CreateAgentClassTask";

    /**
     * Passed to createHeaderObject and written into the success log; unlike the
     * apply-card-instance path, it carries no service prefix.
     */
    public static final String REQUEST_PATH =
        "/api/v1/client/createagentclass";

    public CreateAgentClassTask(Context context, String progressMode) {
        super(context, progressMode);
    }

    /**
     * Returns null only when headerObject is null; otherwise it returns the object even if a put
     * fails part way, after logging the JSONException.
     */
    public final JSONObject createDataStr(JSONObject headerObject, CreateAgentClassRequest request) {
        JSONObject bodyObject = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                bodyObject = new JSONObject();
                bodyObject.put("header", headerObject);
                // HTML escaping is turned off so characters such as < > & = ' in community name
                // strings stay literal in the JSON Gson produces instead of becoming unicode
                // escapes.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                CommunityName communityName = request.getCommunityName();
                if (communityName != null) {
                    // The Gson string is parsed back into a JSONObject so the community name is
                    // nested as an object rather than sent as a quoted string; a null name leaves
                    // the key out.
                    JSONObject communityNameObject = new JSONObject(gson.toJson(communityName));
                    bodyObject.put("communityName", communityNameObject);
                }
                if (!TextUtils.isEmpty(request.getPassType())) {
                    bodyObject.put("passType", request.getPassType());
                }
                if (!TextUtils.isEmpty(request.getCommunityKeyPublic())) {
                    bodyObject.put("communityKeyPublic", request.getCommunityKeyPublic());
                }
                if (!TextUtils.isEmpty(request.getShareToken())) {
                    bodyObject.put("shareToken", request.getShareToken());
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(LOG_TAG, " createDataStr parse json error:JSONException", true);
            }
        }
        return bodyObject;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public String prepareRequestStr(CreateAgentClassRequest request) {
        if (null == request) {
            LogC.errorWithFlagRaw(LOG_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(
            request.getSrcTransactionID(), REQUEST_PATH, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);
        // A null body, which happens only when createHeaderObject returned null, makes this method
        // return null, unlike the empty string returned for a null request.
        if (dataObject == null) {
            return null;
        }
        try {
            // The timeout is added after the body is built, so if this put fails it is logged and
            // the string is returned without clientTimeout.
            dataObject.put("clientTimeout", TIMEOUT_MS);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "put timeout error, invalid param", false);
        }
        return dataObject.toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
        if (response instanceof CreateAgentClassResponse) {
            CreateAgentClassResponse createAgentClassResponse =
                (CreateAgentClassResponse) response;
            try {
                // Each of the three values is copied only when non-empty, so a reply without
                // communityKey leaves getCommunityKey() returning null.
                String towkenString = JSONHelper.optString(dataObject, "token");
                if (!TextUtils.isEmpty(towkenString)) {
                    createAgentClassResponse.setToken(towkenString);
                }
                String agentPublicKeyString = JSONHelper.optString(dataObject, "agentPublicKey");
                if (!TextUtils.isEmpty(agentPublicKeyString)) {
                    createAgentClassResponse.setAgentPublicKey(agentPublicKeyString);
                }
                String communityKeyString = JSONHelper.optString(dataObject, "communityKey");
                if (!TextUtils.isEmpty(communityKeyString)) {
                    createAgentClassResponse.setCommunityKey(communityKeyString);
                }
                String resultCode = JSONHelper.optString(dataObject, "returnCode");
                String resultDesc = JSONHelper.optString(dataObject, "returnDesc");
                // The return code and description are only logged, and only outside debug builds;
                // returnCode on the response is not set here.
                if (!HttpConnTask.isDebugBuild()) {
                    LogC.info(LOG_TAG, LOG_TAG + " readSuccessResponse, commander= "
                    + REQUEST_PATH + " returnCode= " + resultCode + " returnDesc= " + resultDesc);
                }
            } catch (JSONException e) {
                LogC.infoWithFlag(LOG_TAG, LOG_TAG + " readSuccessResponse, JSONException : JSONException", false);
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "response instanceof CardServerBaseResponse is false", false);
        }
    }

    @Override
    public CreateAgentClassResponse readSuccessResponse(String responseStr) {
        CreateAgentClassResponse createAgentClassResponse = new CreateAgentClassResponse();
        resolveResponse(createAgentClassResponse, responseStr);
        return createAgentClassResponse;
    }

    @Override
    public CreateAgentClassResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        CreateAgentClassResponse response = new CreateAgentClassResponse();
        // -3 becomes 1, -1 and -2 keep their value, and any other code is kept as given and
        // logged.
        response.returnCode = errorCode;
        // 将网络层错误码映射为业务返回码
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(LOG_TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
