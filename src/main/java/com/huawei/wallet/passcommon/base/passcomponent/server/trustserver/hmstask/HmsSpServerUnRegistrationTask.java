/*
 * Serializes an unregistration request to JSON and maps the reply's top-level "httpStatus" to a
 * result code plus a fixed description: 0 is success, 1 not registered, 2 a failed signature
 * check, and anything else an unexpected error. It reads no body payload beyond the status. Error
 * replies are logged as warnings and returned with only their code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerUnRegistrationTask extends HttpConnTask<HmsSpServerUnRegistrationResponse, HmsSpServerUnRegistrationRequest> {
    private static final String TAG = HmsSpServerUnRegistrationTask.class.getSimpleName();
    /**
     * httpStatus value the server returns when the device pass is not registered.
     */
    private static final int CARD_NOT_REGISTER = 1;
    /**
     * httpStatus value the server returns when signature verification fails.
     */
    private static final int VERIFY_SIGN_FAIL = 2;

    @Override
    public String prepareRequestStr(HmsSpServerUnRegistrationRequest requestParam) {
        // HTML escaping is off so characters like '<' or '=' in request fields are sent literally.
        Gson gsonBuilder = new GsonBuilder().disableHtmlEscaping().create();
        String requestBody = gsonBuilder.toJson(requestParam);
        return requestBody;
    }

    /**
     * Empty: this task reports no events.
     */
    @Override
    public void onReportEvent(String category, String serviceUrl, String method, String result, String retcode,
        String time) {
    }

    @Override
    public HmsSpServerUnRegistrationResponse readErrorResponse(int returnCode) {
        LogC.warnLog(TAG, "[WhiteCard] unregister errorResponseCode:" + returnCode);
        HmsSpServerUnRegistrationResponse response = new HmsSpServerUnRegistrationResponse();
        response.setResultCode(returnCode);
        return response;
    }

    @Override
    public HmsSpServerUnRegistrationResponse readSuccessResponse(String jsonStr) {
        HmsSpServerUnRegistrationResponse response = new HmsSpServerUnRegistrationResponse();
        // returnStatus is local; a parse failure leaves both code and description unset and is
        // only logged.
        int returnStatus = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            returnStatus = JSONHelper.getIntValue(jsonObject, "httpStatus");
            if (returnStatus == 0) {
                response.setResultDesc("success");
            } else if (returnStatus == CARD_NOT_REGISTER) {
                response.setResultDesc("devicePass is not registered");
            } else if (returnStatus == VERIFY_SIGN_FAIL) {
                response.setResultDesc("verify sign fail ");
            } else {
                response.setResultDesc("unexpected error");
            }
            // The code is set after the description, so every status that parses, known or not,
            // passes through unchanged. For example, status 5 gives code 5 with "unexpected
            // error".
            response.setResultCode(returnStatus);
        } catch (JSONException e) {
            LogC.e(TAG, "[WhiteCard] statusCode failed JSONExcetion");
        }
        return response;
    }

    public HmsSpServerUnRegistrationTask(Context context, String url, int connectionTimeOut, Map<String, String> headMap,
        Map<String, String> paramsMap) {
        super(context, url, connectionTimeOut, headMap, paramsMap);
    }
}
