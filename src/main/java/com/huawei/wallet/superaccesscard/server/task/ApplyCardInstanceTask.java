/*
 * Sends the apply-card-instance request and turns the reply into an ApplyCardInstanceResponse.
 * prepareRequestStr builds a flat body with createDataStr, copying each non-empty request field
 * under its key; unlike CreateAgentClassTask, it adds no header object and no client timeout.
 * readSuccessResponse passes a fresh response to the base class's resolveResponse, while the
 * makeResponseData override copies jweToken and logs the return code and description.
 * readErrorResponse turns network error codes into return codes.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.request.ApplyCardInstanceRequest;
import com.huawei.wallet.superaccesscard.server.response.ApplyCardInstanceResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请卡实例任务
 */
public class ApplyCardInstanceTask extends
    BasePassCardTask<ApplyCardInstanceResponse, ApplyCardInstanceRequest> {
    public static final String LOG_TAG = "ApplyCardInstanceTask";

    public static final String REQUEST_PATH =
        "/WiseCloudWalletPassSpAgentService/api/v1/client/applycardinstance";

    public ApplyCardInstanceTask(Context context, String progressMode) {
        super(context, progressMode);
    }

    /**
     * Builds the body; srcTransId comes from the base request's getSrcTransactionID. The object is
     * created before any put, so if a put throws JSONException the error is logged and the partly
     * filled object is returned rather than null.
     */
    public final JSONObject createDataStr(ApplyCardInstanceRequest request) {
        JSONObject bodyObject = null;
        try {
            bodyObject = new JSONObject();
            // Each key is written only when its value is non-empty, so with passType "" and token
            // null the body contains neither key.
            if (!TextUtils.isEmpty(request.getPassType())) {
                bodyObject.put("passType", request.getPassType());
            }
            if (!TextUtils.isEmpty(request.getSrcTransactionID())) {
                bodyObject.put("srcTransId", request.getSrcTransactionID());
            }
            if (!TextUtils.isEmpty(request.getEncryptAesKey())) {
                bodyObject.put("encryptAesKey", request.getEncryptAesKey());
            }
            if (!TextUtils.isEmpty(request.getToken())) {
                bodyObject.put("token", request.getToken());
            }
            if (!TextUtils.isEmpty(request.getDataJson())) {
                bodyObject.put("dataJson", request.getDataJson());
            }
            if (!TextUtils.isEmpty(request.getEncryptData())) {
                bodyObject.put("encryptData", request.getEncryptData());
            }
            if (!TextUtils.isEmpty(request.getEncryptCommunityKey())) {
                bodyObject.put("encryptCommunityKey", request.getEncryptCommunityKey());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr parse json error:JSONException", true);
        }
        return bodyObject;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public String prepareRequestStr(ApplyCardInstanceRequest request) {
        // A null request yields an empty string instead of a JSON object.
        if (null == request) {
            LogC.errorWithFlagRaw(LOG_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        // createDataStr never returns null, so toString is called without a null check.
        JSONObject dataObject = createDataStr(request);
        return dataObject.toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
        // A response of any other type is only logged and left untouched.
        if (response instanceof ApplyCardInstanceResponse) {
            ApplyCardInstanceResponse applyCardInstanceResponse =
                (ApplyCardInstanceResponse) response;
            try {
                // JSONHelper.optString reads the jweToken key from the reply data; an empty result
                // leaves the response's jweToken null.
                String jweToken = JSONHelper.optString(dataObject, "jweToken");
                if (!TextUtils.isEmpty(jweToken)) {
                    applyCardInstanceResponse.setJweToken(jweToken);
                }
                String resultCode = JSONHelper.optString(dataObject, "returnCode");
                String resultDesc = JSONHelper.optString(dataObject, "returnDesc");
                // returnCode and returnDesc are read only for this log line, which is written only
                // when HttpConnTask.isDebugBuild() is false; neither value is stored on the
                // response here.
                if (!HttpConnTask.isDebugBuild()) {
                    LogC.info(LOG_TAG, LOG_TAG + " readSuccessResponse, commander= "
                    + REQUEST_PATH + " returnCode= " + resultCode + " returnDesc= " + resultDesc);
                }
            } catch (JSONException e1) {
                LogC.infoWithFlag(LOG_TAG, LOG_TAG + " readSuccessResponse, JSONException : JSONException", false);
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "response instanceof ApplyCardInstanceResponse is false", false);
        }
    }

    @Override
    public ApplyCardInstanceResponse readSuccessResponse(String responseStr) {
        ApplyCardInstanceResponse applyCardInstanceResponse = new ApplyCardInstanceResponse();
        resolveResponse(applyCardInstanceResponse, responseStr);
        return applyCardInstanceResponse;
    }

    @Override
    public ApplyCardInstanceResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        ApplyCardInstanceResponse response = new ApplyCardInstanceResponse();
        // The raw code is stored first, so codes other than -1, -2 and -3 stay unchanged after
        // being logged; -1 and -2 keep their value and -3 becomes 1.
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
