/*
 * Serializes a create-params request to JSON with Gson and turns the server's reply into a
 * HmsSpServerReqCreateParamsRes. The reply's top-level "httpStatus" becomes the result code. Only
 * when it is 0 does handleSucResult copy uid, token, sak and atqa from the nested "response"
 * object into a CreateCardUIDParamsInfo attached to the result. Error replies carry only the
 * return code passed in. Each Gson instance and result object is created per call, so the task
 * holds no mutable state of its own.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerReqCreateParamsReq;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerRequestCreateParamsTask extends
    HttpConnTask<HmsSpServerReqCreateParamsRes, HmsSpServerReqCreateParamsReq> {
    private static final String TAG = HmsSpServerRequestCreateParamsTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerReqCreateParamsReq requestParam) {
        Gson gsonBuilder = new GsonBuilder().disableHtmlEscaping().create();
        String requestBody = gsonBuilder.toJson(requestParam);
        return requestBody;
    }

    /**
     * Left empty: this task reports no events.
     */
    @Override
    public void onReportEvent(String category, String serviceUrl, String method, String result, String retcode,
        String time) {
    }

    @Override
    public HmsSpServerReqCreateParamsRes readErrorResponse(int returnCode) {
        // Only the result code is set; the create params stay unset for error replies.
        HmsSpServerReqCreateParamsRes createParamsRes = new HmsSpServerReqCreateParamsRes();
        createParamsRes.setResultCode(returnCode);
        return createParamsRes;
    }

    @Override
    public HmsSpServerReqCreateParamsRes readSuccessResponse(String jsonStr) {
        HmsSpServerReqCreateParamsRes createParamsRes = new HmsSpServerReqCreateParamsRes();
        // status is only a local; if the body is not valid JSON, the parse failure is just logged
        // and the result object is returned without a result code set here.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            status = JSONHelper.getIntValue(jsonObject, "httpStatus");
            // Example: {"httpStatus":0,"response":{...}} sets result code 0 and fills the params,
            // while {"httpStatus":3} sets code 3 and nothing else.
            if (status == 0) {
                createParamsRes.setResultCode(status);
                handleSucResult(jsonObject, createParamsRes);
            } else {
                createParamsRes.setResultCode(status);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse statusCode failed");
        }
        return createParamsRes;
    }

    public HmsSpServerRequestCreateParamsTask(Context context, String url, int connectionTimeOut,
        Map<String, String> headMap, Map<String, String> paramsMap) {
        super(context, url, connectionTimeOut, headMap, paramsMap);
    }

    private void handleSucResult(JSONObject jsonObject, HmsSpServerReqCreateParamsRes response) {
        try {
            // getJSONObject throws JSONException when "response" is missing or not an object. That
            // is caught below, so the result keeps code 0 but has no create params.
            JSONObject jsonObject2 = jsonObject.getJSONObject("response");
            CreateCardUIDParamsInfo createCardUIDParamsInfo = new CreateCardUIDParamsInfo();
            if (jsonObject2 != null) {
                String uid = JSONHelper.getStringValue(jsonObject2, "uid");
                String token = JSONHelper.getStringValue(jsonObject2, "token");
                String sak = JSONHelper.getStringValue(jsonObject2, "sak");
                String atqa = JSONHelper.getStringValue(jsonObject2, "atqa");
                createCardUIDParamsInfo.setUid(uid);
                createCardUIDParamsInfo.setToken(token);
                createCardUIDParamsInfo.setSak(sak);
                createCardUIDParamsInfo.setAtqa(atqa);
                // The four values are attached together as one CreateCardUIDParamsInfo.
                response.setCreateCardParams(createCardUIDParamsInfo);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }
}
