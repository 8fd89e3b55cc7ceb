/*
 * Adapts the gateway call to HmsBaseHttpConnTask: the request object is serialized to JSON with
 * Gson, a successful body is parsed into a SilverMerchantPaymentCodeResponse, and an HTTP error
 * becomes a response with code 9999. Request and response contents stay out of the logs; only the
 * result code and message are logged.
 */
package com.huawei.wallet.member.silvermerchant;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SilverMerchantPaymentCodeTask extends
        HmsBaseHttpConnTask<SilverMerchantPaymentCodeResponse, SilverMerchantPaymentCodeRequest> {

    public static final String logTag = SilverMerchantPaymentCodeTask.class.getSimpleName();
    public static final String errorCode = "9999";

    public SilverMerchantPaymentCodeTask(Context context, String url, int requestType,
            Map<String, String> headMap, Map<String, String> paramMap) {
        super(context, url, requestType, headMap, paramMap);
    }

    @Override
    public String prepareRequestStr(SilverMerchantPaymentCodeRequest request) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String res = gson.toJson(request);
        // the request carries the api key and signature, so its content is not logged
        LogC.debug(logTag, "request prepared");
        return res;
    }

    @Override
    public SilverMerchantPaymentCodeResponse readErrorResponse(int responseCode) {
        MemberLog.logError(logTag, "event_02", "readErrorResponse:" + responseCode);
        SilverMerchantPaymentCodeResponse errorRes = new SilverMerchantPaymentCodeResponse();
        errorRes.setResultCode(errorCode);
        errorRes.setMsg("invalid format" + ", readErrorResponse:" + responseCode);

        return errorRes;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {

    }

    @Override
    public SilverMerchantPaymentCodeResponse readSuccessResponse(String message) {
        // the response carries the payment auth code, so its content is not logged
        LogC.debug(logTag, "readSuccessResponse");
        SilverMerchantPaymentCodeResponse response = new SilverMerchantPaymentCodeResponse();
        try {
            JSONObject jsonObject = new JSONObject(message);
            response.setResultCode(JSONHelper.optString(jsonObject, "code"));
            response.setAuthCode(JSONHelper.optString(jsonObject, "authCode"));
            response.setExpiredTime(JSONHelper.optString(jsonObject, "expiredTime"));
            response.setMsg(JSONHelper.optString(jsonObject, "msg"));
            response.setSignContent(JSONHelper.optString(jsonObject, "signContent"));
            response.setSign(JSONHelper.optString(jsonObject, "sign"));
        } catch (JSONException exception) {
            response.setResultCode(errorCode);
            response.setMsg("invalid format");
            MemberLog.logError(logTag, "event_02", "invalid format");
        }
        LogC.info(logTag, "readSuccessResponse code:" + response.getResultCode() + ", msg:" + response.getMsg());
        return response;
    }

    @Override
    public String getTag() {
        return null;
    }
}
