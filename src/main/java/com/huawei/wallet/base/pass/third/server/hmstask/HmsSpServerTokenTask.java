/*
 * Requests a token by posting Gson-serialised JSON and reads the reply into an
 * HmsSpServerTokenResponse. When the reply envelope's httpStatus is 0, the result code becomes 0
 * and parseToken copies response.token. Any other httpStatus becomes the result code, and
 * transport error codes pass straight through.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerTokenResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerTokenTask extends HttpConnTask<HmsSpServerTokenResponse, HmsSpServerTokenRequest> {
    private static final String TAG = HmsSpServerTokenTask.class.getSimpleName();

    public HmsSpServerTokenTask(Context paramContext, String paramString, int paramInt, Map<String, String> paramMap1,
                                Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);
    }

    protected String prepareRequestStr(HmsSpServerTokenRequest requestBody) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody);
    }

    protected HmsSpServerTokenResponse readErrorResponse(int paramInt) {
        HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
        response.setResultCode(paramInt);
        return response;
    }

    /**
     * For example, {"httpStatus":0,"response":{"token":"..."}} gives code 0 and the token, while
     * {"httpStatus":2} gives code 2 and no token. A JSONException is only logged.
     */
    protected HmsSpServerTokenResponse readSuccessResponse(String paramString) {

        HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
        try {
            JSONObject result = new JSONObject(paramString);
            int httpStatus = JSONHelper.getIntValue(result, "httpStatus");

            if (httpStatus == 0) {
                response.setResultCode(0);
                parseToken(result,response);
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
     * A missing "response" object makes getJSONObject throw, so the token stays unset even though
     * the result code is already 0.
     */
    private void parseToken(JSONObject result, HmsSpServerTokenResponse response) {
        try {
            JSONObject tokenJson = result.getJSONObject("response");
            if (tokenJson != null) {
                String token = JSONHelper.getStringValue(tokenJson, "token");
                response.setToken(token);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
