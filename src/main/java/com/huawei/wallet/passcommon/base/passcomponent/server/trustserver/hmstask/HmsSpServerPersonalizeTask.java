/*
 * Fetches personalization data for a pass from a service-provider server. The request object is
 * serialized with Gson with HTML escaping off. In the reply, httpStatus 0 means success. The
 * encrypted device pass, applet fields and session key are then read from a nested "response"
 * object, and signature from the top level. Error codes and non-zero statuses are copied into
 * resultCode, and this task reports no events.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerPersonalizeTask
        extends HttpConnTask<HmsSpServerPersonalizeResponse, HmsSpServerPersonalizeRequest> {
    private static final String TAG = HmsSpServerPersonalizeTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerPersonalizeRequest data) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.disableHtmlEscaping().create();
        String requestBody = gson.toJson(data);
        return requestBody;
    }

    @Override
    public HmsSpServerPersonalizeResponse readErrorResponse(int errorCode) {
        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        response.setResultCode(errorCode);
        return response;
    }

    @Override
    public HmsSpServerPersonalizeResponse readSuccessResponse(String responseBody) {
        String statusCode;
        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        try {
            JSONObject bodyObj = new JSONObject(responseBody);
            statusCode = JSONHelper.optInt(bodyObj, "httpStatus") + "";
            // Unlike the hotel task, success here is httpStatus 0, not 200. A non-zero status such
            // as 1001 becomes the resultCode, and no fields are read.
            if (Integer.parseInt(statusCode) == 0) {
                response.setResultCode(0);
                handleSucResult(bodyObj, response);
            } else {
                response.setResultCode(Integer.parseInt(statusCode));
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parse statusCode failed");
        }
        return response;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander,
            String action, String srcTranID, String message) {

    }

    public HmsSpServerPersonalizeTask(Context context, String url, int mode,
                                      Map<String, String> headers, Map<String, String> datas) {
        super(context, url, mode, headers, datas);
    }

    private void handleSucResult(JSONObject bodyObj, HmsSpServerPersonalizeResponse response) {
        try {
            // getJSONObject throws when "response" is missing or not an object. The catch below
            // then skips the signature as well, while resultCode stays 0.
            JSONObject personalInfo = bodyObj.getJSONObject("response");
            if (personalInfo != null) {
                String encryptDevicePass = JSONHelper.optString(personalInfo, "encryptDevicePass");
                String encryptAppletPersonalizeFields = JSONHelper.optString(personalInfo,
                        "encryptAppletPersonalizeFields");
                String encryptSessionKey = JSONHelper.optString(personalInfo, "encryptSessionKey");
                response.setEncryptDevicePass(encryptDevicePass);
                response.setEncryptAppletPersonalizeFields(encryptAppletPersonalizeFields);
                response.setEncryptSessionKey(encryptSessionKey);
            }
            // signature is read from the top-level body, as a sibling of "response", not from
            // inside it.
            String signature = JSONHelper.optString(bodyObj, "signature");
            response.setSignature(signature);
        } catch (JSONException e) {
            LogC.error(TAG, "parse token failed");
        }
    }
}
