/*
 * Reports a local task's device, task content and status to the card server through the
 * setlocaltask endpoint. prepareRequestStr builds a header with the request's service-token flag
 * and passes it with the request to createDataStr, which assembles the body. Error codes are
 * normalized in readErrorResponse. makeResponseData copies at most one field, returnDesc, from the
 * reply.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.SetLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.SetLocalTaskResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLocalTask extends BasePassCardTask<SetLocalTaskResponse, SetLocalTaskRequest> {
    public static final String TAG = "SetLocalTask";

    public SetLocalTask(Context context, String taskID) {
        super(context, taskID);
    }

    /**
     * Returns an object that is never null. With a null header it is empty, so prepareRequestStr
     * then sends "{}". localTaskRequest must be non-null when the header is present.
     */
    public final JSONObject createDataStr(JSONObject headerObject, SetLocalTaskRequest localTaskRequest) {
        JSONObject requestObj = new JSONObject();
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return requestObj;
        }
        try {
            requestObj.put("header", headerObject);
            // The optional string fields are added only when StringUtil.isEmpty reports them
            // non-empty, so absent values are left out rather than sent as empty strings.
            if (!StringUtil.isEmpty(localTaskRequest.getDeviceId(), true)) {
                requestObj.put("deviceId", localTaskRequest.getDeviceId());
            }
            if (!StringUtil.isEmpty(localTaskRequest.getDeviceType(), true)) {
                requestObj.put("deviceType", localTaskRequest.getDeviceType());
            }
            if (!StringUtil.isEmpty(localTaskRequest.getTaskId(), true)) {
                requestObj.put("taskId", localTaskRequest.getTaskId());
            }
            if (!StringUtil.isEmpty(localTaskRequest.getTaskInfo(), true)) {
                requestObj.put("taskContent", localTaskRequest.getTaskInfo());
            }
            // status is written unconditionally, unlike the four optional fields above.
            requestObj.put("status", localTaskRequest.getStatus());
        } catch (JSONException e) {
            // A failure here keeps the keys already written, and the partly built object is
            // returned.
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return requestObj;
    }

    @Override
    public String prepareRequestStr(SetLocalTaskRequest request) {
        // A null request yields an empty string, not a JSON body.
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        // The endpoint path is inline here, and the request decides whether service-token auth
        // goes into the header.
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/v1/client/setlocaltask", request.getIsNeedServiceTokenAuth()), request).toString();
    }

    @Override
    public SetLocalTaskResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode is ").append(errorCode).toString(), false);
        SetLocalTaskResponse response = new SetLocalTaskResponse();
        // The code is copied first, so any value outside the three branches below stays as given.
        // For example, 500 stays 500 and is logged.
        response.returnCode = errorCode;
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse others ").append(errorCode).toString(), false);
        }
        return response;
    }

    @Override
    public SetLocalTaskResponse readSuccessResponse(String responseStr) {
        SetLocalTaskResponse responseInfo = new SetLocalTaskResponse();
        // The empty response and the raw string go to the inherited resolveResponse.
        resolveResponse(responseInfo, responseStr);
        return responseInfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        if (response instanceof SetLocalTaskResponse) {
            SetLocalTaskResponse resultResponse = (SetLocalTaskResponse) response;
            try {
                // returnDesc is read twice, once for the emptiness test and once for the setter.
                // An empty value leaves the response's description unchanged.
                if (!StringUtil.isEmpty(JSONHelper.optString(returnObj, "returnDesc"), false)) {
                    resultResponse.setReturnDesc(JSONHelper.optString(returnObj, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "SetLocalTaskResponse readSuccessResponse, JSONException : JSONException", false);
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response instanceof GetOpenIdResponse is false", false);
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
