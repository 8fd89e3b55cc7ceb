/*
 * Sends a create-parameters request as Gson-serialised JSON and reads the reply into an
 * HmsSpServerReqCreateParamsRes. When the reply envelope's httpStatus is 0, the result code
 * becomes 0 and parseCreateParams copies response.createCardParams. Any other httpStatus becomes
 * the result code. Transport error codes are passed through unchanged as the result code.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerRequestCreateParamsTask extends HttpConnTask<HmsSpServerReqCreateParamsRes, HmsSpServerReqCreateParamsReq> {
    private static final String TAG = HmsSpServerRequestCreateParamsTask.class.getSimpleName();

    public HmsSpServerRequestCreateParamsTask(Context paramContext, String paramString, int paramInt, Map<String, String> paramMap1,
                                              Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);
    }

    /**
     * The full request JSON is also written to the debug log.
     */
    protected String prepareRequestStr(HmsSpServerReqCreateParamsReq requestBody) {
        String requestStr = new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody);
        LogC.d(TAG, "requestStr:"+requestStr);
        return requestStr;
    }

    protected HmsSpServerReqCreateParamsRes readErrorResponse(int paramInt) {

        HmsSpServerReqCreateParamsRes response = new HmsSpServerReqCreateParamsRes();
        response.setResultCode(paramInt);
        return response;
    }

    /**
     * For example, {"httpStatus":0,"response":{"createCardParams":"..."}} gives code 0 with the
     * parameters set. A nonzero status only sets the code, and a JSONException is only logged.
     */
    protected HmsSpServerReqCreateParamsRes readSuccessResponse(String paramString) {

        HmsSpServerReqCreateParamsRes response = new HmsSpServerReqCreateParamsRes();
        try {
            JSONObject result = new JSONObject(paramString);
            int httpStatus = JSONHelper.getIntValue(result, "httpStatus");

            if (httpStatus == 0) {
                response.setResultCode(0);
                parseCreateParams(result,response);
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
     * Only createCardParams is copied. A missing "response" object makes getJSONObject throw, so
     * the value stays unset while the result code remains 0.
     */
    private void parseCreateParams(JSONObject result, HmsSpServerReqCreateParamsRes response) {
        try {
            JSONObject tokenJson = result.getJSONObject("response");
            if (tokenJson != null) {
                String createParams = JSONHelper.getStringValue(tokenJson, "createCardParams");
                response.setCreateCardParams(createParams);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
