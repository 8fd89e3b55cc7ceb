/*
 * Sends an unregistration request and records the outcome as a result code plus a text
 * description. On the success path, httpStatus becomes the result code in every case and is mapped
 * to a description; no other reply fields are read. The request JSON, any transport error code and
 * the raw reply body are all written to the info log.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerUnRegistrationRequest;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerUnRegistrationResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerUnRegistrationTask extends HttpConnTask<HmsSpServerUnRegistrationResponse, HmsSpServerUnRegistrationRequest> {
    private static final String TAG = HmsSpServerUnRegistrationTask.class.getSimpleName();

    public HmsSpServerUnRegistrationTask(Context paramContext, String paramString, int paramInt, Map<String, String> paramMap1,
                                         Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);
    }

    protected String prepareRequestStr(HmsSpServerUnRegistrationRequest requestBody) {
        String requestStr = new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody);
        LogC.i(TAG, "[WhiteCard] unregister requestStr:" + requestStr);
        return requestStr;
    }

    /**
     * The transport error code becomes the result code, and no description is set.
     */
    protected HmsSpServerUnRegistrationResponse readErrorResponse(int paramInt) {
        LogC.i(TAG, "[WhiteCard] unregister errorResponseCode:" + paramInt);
        HmsSpServerUnRegistrationResponse response = new HmsSpServerUnRegistrationResponse();
        response.setResultCode(paramInt);
        return response;
    }

    /**
     * For example, httpStatus 1 gives code 1 with "devicePass is not registered", and 7 gives code
     * 7 with "unexpected error". If the body cannot be parsed, neither the code nor the
     * description is set.
     */
    protected HmsSpServerUnRegistrationResponse readSuccessResponse(String paramString) {
        LogC.i(TAG, "[WhiteCard] unregister successResponseStr:" + paramString);
        HmsSpServerUnRegistrationResponse response = new HmsSpServerUnRegistrationResponse();
        try {
            JSONObject result = new JSONObject(paramString);
            int httpStatus = JSONHelper.getIntValue(result, "httpStatus");
            if (httpStatus == 0) {
                response.setResultDesc("success");
            } else if (httpStatus == 1){
                response.setResultDesc("devicePass is not registered");
            } else if (httpStatus== 2) {
                response.setResultDesc("verify sign fail ");
            } else {
                response.setResultDesc("unexpected error");
            }
            response.setResultCode(httpStatus);
        } catch (JSONException e) {
            LogC.e(TAG, "[WhiteCard] statusCode failed JSONExcetion");
        }

        return response;
    }

    @Override
    public void onReportEvent(String customerId, String srcTransactionID, String errorCode, String cmdName, String url, String extParam) {

    }
}
