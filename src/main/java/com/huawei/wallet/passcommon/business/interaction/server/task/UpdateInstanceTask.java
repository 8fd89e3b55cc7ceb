/*
 * Sends an update for a pass instance to the card server's updateinstance endpoint, using a plain
 * CardServerBaseResponse as the result type. prepareRequestStr builds the header with the
 * request's auth flag and lets createDataStr assemble the body from the non-empty request fields.
 * readErrorResponse normalizes the local error codes. makeResponseData only logs the reply's
 * returnCode and writes nothing into the response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdateInstanceRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInstanceTask extends BasePassCardTask<CardServerBaseResponse, UpdateInstanceRequest> {
    public static final String TAG = "UpdateInstanceTask";
    /**
     * Used as the header command path in prepareRequestStr.
     */
    public static final String apiPath = "/api/v1/client/updateinstance";

    public UpdateInstanceTask(Context context, String taskID) {
        super(context, taskID);
    }

    /**
     * Returns an empty object, never null, when the header is null; otherwise
     * setInstanceDataRequest must be non-null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, UpdateInstanceRequest setInstanceDataRequest) {
        JSONObject requestObj = new JSONObject();
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return requestObj;
        }
        try {
            requestObj.put("header", headerObject);
            // TextUtils.isEmpty is true for null and for a zero-length string, so such fields are
            // omitted. Whitespace-only values are still sent.
            if (!TextUtils.isEmpty(setInstanceDataRequest.getInstanceId())) {
                // Values go under keys that differ from the getter names, for example
                // getInstanceId as passTypeIdentifier, getPassId as instansId and getOperationType
                // as pushToken. The server reads these keys.
                requestObj.put("passTypeIdentifier", setInstanceDataRequest.getInstanceId());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getPassId())) {
                requestObj.put("instansId", setInstanceDataRequest.getPassId());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getServiceType())) {
                requestObj.put("updateJson", setInstanceDataRequest.getServiceType());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getAppletId())) {
                requestObj.put("classId", setInstanceDataRequest.getAppletId());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getInstanceStatus())) {
                requestObj.put("keyHash", setInstanceDataRequest.getInstanceStatus());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getScheme())) {
                requestObj.put("scheme", setInstanceDataRequest.getScheme());
            }
            if (!TextUtils.isEmpty(setInstanceDataRequest.getOperationType())) {
                requestObj.put("pushToken", setInstanceDataRequest.getOperationType());
            }
        } catch (JSONException e) {
            // Keys added before the exception remain in the returned object.
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return requestObj;
    }

    @Override
    public String prepareRequestStr(UpdateInstanceRequest request) {
        // A null request makes the method send an empty string instead of JSON.
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), apiPath, request.getIsNeedServiceTokenAuth()), request).toString();
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode is ").append(errorCode).toString(), false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        // Codes other than -1, -2 and -3 keep the value copied here and are logged below.
        response.returnCode = errorCode;
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            // -3 becomes 1; -1 and -2 are written back unchanged.
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse others ").append(errorCode).toString(), false);
        }
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String responseStr) {
        CardServerBaseResponse responseInfo = new CardServerBaseResponse();
        // resolveResponse receives the base response object and the raw reply text.
        resolveResponse(responseInfo, responseStr);
        return responseInfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        try {
            String returnCode = JSONHelper.optString(returnObj, "returnCode");
            // The returnCode log line is written only when HttpConnTask.isDebugBuild() returns
            // false.
            if (!HttpConnTask.isDebugBuild()) {
                LogC.info(TAG, "UpdateInstanceTask readSuccessResponse, commander= /api/v1/client/updateinstance returnCode= " + returnCode);
            }
        } catch (JSONException e) {
            // A JSONException from JSONHelper.optString is caught and logged, so this override
            // never actually throws it.
            LogC.infoWithFlag(TAG, "UpdateInstanceTask readSuccessResponse, JSONException : JSONException", false);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
