/*
 * Serializes a token request to JSON and reads the server's reply into a HmsSpServerTokenResponse.
 * The top-level "httpStatus" becomes the result code, and only a status of 0 leads handleSucResult
 * to copy "token" out of the nested "response" object. Error replies carry just the return code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerTokenResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerTokenTask extends HttpConnTask<HmsSpServerTokenResponse, HmsSpServerTokenRequest> {
    private static final String TAG = HmsSpServerTokenTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerTokenRequest requestParam) {
        // HTML escaping is off so characters such as '<' or '&' in request fields are sent
        // literally.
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
    public HmsSpServerTokenResponse readErrorResponse(int returnCode) {
        HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
        response.setResultCode(returnCode);
        return response;
    }

    @Override
    public HmsSpServerTokenResponse readSuccessResponse(String jsonStr) {
        HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
        // status is local; if the body fails to parse, only a log line is written and no result
        // code is set here.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            status = JSONHelper.getIntValue(jsonObject, "httpStatus");
            // Example: {"httpStatus":0,"response":{"token":"t"}} yields code 0 and token "t";
            // {"httpStatus":4} yields code 4 and no token.
            if (status == 0) {
                response.setResultCode(status);
                handleSucResult(jsonObject, response);
            } else {
                response.setResultCode(status);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse statusCode failed");
        }
        return response;
    }

    public HmsSpServerTokenTask(Context context, String url, int connectionTimeOut, Map<String, String> headMap,
        Map<String, String> paramsMap) {
        super(context, url, connectionTimeOut, headMap, paramsMap);
    }

    private void handleSucResult(JSONObject jsonObject, HmsSpServerTokenResponse response) {
        try {
            // getJSONObject throws when "response" is missing or not an object; the catch below
            // logs it and leaves the token unset while the code stays 0.
            JSONObject jsonObject2 = jsonObject.getJSONObject("response");
            if (jsonObject2 != null) {
                String token = JSONHelper.getStringValue(jsonObject2, "token");
                response.setToken(token);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
