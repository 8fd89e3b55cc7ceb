/*
 * Sends a personalization request as Gson-serialised JSON and reads the reply into an
 * HmsSpServerPersonalizeResponse. The reply body is a JSON envelope whose httpStatus field decides
 * the outcome. When httpStatus is 0, the result code is 0 and parseResponseFields copies three
 * encrypted values from the nested response object plus the top-level signature. Any other
 * httpStatus becomes the result code and no fields are copied. Transport failures pass their error
 * code straight through as the result code.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerPersonalizeTask extends HttpConnTask<HmsSpServerPersonalizeResponse, HmsSpServerPersonalizeRequest> {
    private static final String TAG = HmsSpServerPersonalizeTask.class.getSimpleName();

    public HmsSpServerPersonalizeTask(Context paramContext, String paramString, int paramInt, Map<String, String> paramMap1,
                                      Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);
    }

    protected String prepareRequestStr(HmsSpServerPersonalizeRequest requestBody) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody);
    }

    protected HmsSpServerPersonalizeResponse readErrorResponse(int paramInt) {
        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        response.setResultCode(paramInt);
        return response;
    }

    /**
     * If parsing throws JSONException, the error is only logged and the response comes back
     * without a result code set here.
     */
    protected HmsSpServerPersonalizeResponse readSuccessResponse(String paramString) {

        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        try {
            JSONObject result = new JSONObject(paramString);
            int httpStatus = JSONHelper.getIntValue(result, "httpStatus");

            // For example, {"httpStatus":3} gives result code 3 and leaves every field unset.
            if (httpStatus == 0) {
                response.setResultCode(0);

                parseResponseFields(result,response);
            } else {
                response.setResultCode(httpStatus);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse statusCode failed");
        }

        return response;
    }

    @Override
    public void onReportEvent(String customerId, String srcTransactionID, String errorCode, String cmdName, String url, String extParam) {

    }

    /**
     * Reads encryptDevicePass, encryptAppletPersonalizeFields and encryptSessionKey from inside
     * "response", but reads signature from the top level beside it. A missing or non-object
     * "response" makes getJSONObject throw, which skips the signature too, while the result code
     * stays 0.
     */
    private void parseResponseFields(JSONObject result, HmsSpServerPersonalizeResponse response) {
        try {
            JSONObject tokenJson = result.getJSONObject("response");
            if (tokenJson != null) {
                String encryptDevicePass = JSONHelper.getStringValue(tokenJson, "encryptDevicePass");
                String encryptAppletPersonalizeFields = JSONHelper.getStringValue(tokenJson, "encryptAppletPersonalizeFields");
                String encryptSessionKey = JSONHelper.getStringValue(tokenJson, "encryptSessionKey");
                response.setEncryptDevicePass(encryptDevicePass);
                response.setEncryptAppletPersonalizeFields(encryptAppletPersonalizeFields);
                response.setEncryptSessionKey(encryptSessionKey);
            }
            String signature = JSONHelper.getStringValue(result, "signature");
            response.setSignature(signature);

        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
