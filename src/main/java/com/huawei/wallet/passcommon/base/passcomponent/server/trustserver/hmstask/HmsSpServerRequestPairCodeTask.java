/*
 * Serializes a pair-code request to JSON and maps the server's reply into a
 * HmsSpServerReqPairCodeRes. A top-level "httpStatus" of 0 makes handleSucResult copy the
 * encrypted pair code and session key from the nested "response" object and the signature from the
 * top level. Any other status is stored as the result code alone. Error replies get just the
 * return code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqPairCodeReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqPairCodeRes;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerRequestPairCodeTask extends HttpConnTask<HmsSpServerReqPairCodeRes, HmsSpServerReqPairCodeReq> {
    private static final String TAG = HmsSpServerRequestPairCodeTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerReqPairCodeReq requestParam) {
        // HTML escaping is off so characters like '<' or '=' in request fields are sent literally
        // rather than as unicode escapes.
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
    public HmsSpServerReqPairCodeRes readErrorResponse(int returnCode) {
        // Only the result code is set; pair code, session key and signature stay unset.
        HmsSpServerReqPairCodeRes pairCodeRes = new HmsSpServerReqPairCodeRes();
        pairCodeRes.setResultCode(returnCode);
        return pairCodeRes;
    }

    @Override
    public HmsSpServerReqPairCodeRes readSuccessResponse(String jsonStr) {
        HmsSpServerReqPairCodeRes pairCodeRes = new HmsSpServerReqPairCodeRes();
        // status is local; on a JSON parse failure only a log line is written and no result code
        // is set here.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            status = JSONHelper.getIntValue(jsonObject, "httpStatus");
            if (status == 0) {
                pairCodeRes.setResultCode(status);
                handleSucResult(jsonObject, pairCodeRes);
            } else {
                pairCodeRes.setResultCode(status);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse statusCode failed");
        }
        return pairCodeRes;
    }

    public HmsSpServerRequestPairCodeTask(Context context, String url, int connectionTimeOut,
        Map<String, String> headMap, Map<String, String> paramsMap) {
        super(context, url, connectionTimeOut, headMap, paramsMap);
    }

    private void handleSucResult(JSONObject jsonObject, HmsSpServerReqPairCodeRes response) {
        try {
            // A missing or non-object "response" throws JSONException, caught below, so the result
            // keeps code 0 with no pair code, session key or signature.
            JSONObject jsonObject2 = jsonObject.getJSONObject("response");
            String pairCode = JSONHelper.getStringValue(jsonObject2, "encryptPairCode");
            String sessionKey = JSONHelper.getStringValue(jsonObject2, "encryptSessionKey");
            // The signature is read from the top-level reply beside "httpStatus", not from the
            // nested "response" object.
            String signature = JSONHelper.getStringValue(jsonObject, "signature");
            response.setEncryptPairCode(pairCode);
            response.setEncryptSessionKey(sessionKey);
            response.setSignature(signature);
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
