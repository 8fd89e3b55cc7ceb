/*
 * Builds the JSON body that asks the server to send an SMS verification code for a phone number
 * and product code, and turns the reply into an ApplyRechargeSmsCodeResponse. prepareRequestStr
 * gets a header from JSONHelper for the applyRechargeSmsCode path, and createDataStr wraps that
 * header with the request fields. On the way back, readSuccessResponse passes the raw text to
 * resolveResponse, which sets the return code, while readErrorResponse only copies a code it is
 * given. A successful reply adds nothing beyond returnCode, because makeResponseData only logs.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.ApplyRechargeSmsCodeRequest;
import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeSmsCodeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRechargeSmsCodeTask extends BasePassCardTask<ApplyRechargeSmsCodeResponse, ApplyRechargeSmsCodeRequest> {
    public static final String TAG = "ApplyRechargeSmsCodeTask";

    public ApplyRechargeSmsCodeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        LogC.info(TAG, "makeResponseData", false);
    }

    /**
     * Returns null when the header is null or a put throws; jsonObject is set only after every put
     * succeeds, so a half-built body is never returned. The request's getters are called without a
     * null check, which prepareRequestStr provides.
     */
    public final JSONObject createDataStr(JSONObject headerObject, ApplyRechargeSmsCodeRequest applyRechargeSmsCodeRequest) {
        JSONObject dataObject;
        JSONObject jsonObject = null;
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("phoneNumber", applyRechargeSmsCodeRequest.getPhoneNumber());
                dataObject.put("productCode", applyRechargeSmsCodeRequest.getProductCode());
                jsonObject = dataObject;
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(ApplyRechargeSmsCodeRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            // An empty string, not null, is what callers get when there is no request to send.
            return "";
        }
        // The header is built first; if createHeaderObject gives null, createDataStr logs and
        // returns null, and the empty-string branch below is taken.
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/applyRechargeSmsCode", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.debug(TAG, "prepareRequestStr dataObject：" + dataObject.toString(), false);
        return dataObject.toString();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public ApplyRechargeSmsCodeResponse readErrorResponse(int errorCode) {
        // Only returnCode is set; returnDesc and any payload stay at the new object's defaults.
        LogC.info(TAG, "readErrorResponse errorCode：" + errorCode, false);
        ApplyRechargeSmsCodeResponse response = new ApplyRechargeSmsCodeResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public ApplyRechargeSmsCodeResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        ApplyRechargeSmsCodeResponse response = new ApplyRechargeSmsCodeResponse();
        resolveResponse(response, responseString);
        return response;
    }

    @Override
    public void resolveResponse(CardServerBaseResponse outResponse, String responseStr) {
        String tag = getTag();
        // A null or empty reply is treated like an unparseable one and gets the shared failure
        // code -99.
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(tag, "resolveResponse responseStr is null", false);
            outResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCode = JSONHelper.optString(jsonObject, "returnCode");
            String returnDesc = JSONHelper.optString(jsonObject, "returnDesc");
            // A null returnCode from JSONHelper.optString counts as an invalid reply, not as
            // success.
            if (returnCode == null) {
                LogC.error(TAG, ", returnCode is invalid.", false);
                outResponse.returnCode = -99;
            } else {
                // For example "0" gives 0 and continues to makeResponseData, "1001" gives 1001 and
                // stops with returnDesc copied, and "abc" or a value beyond int range throws
                // NumberFormatException, which the catch below turns into -99.
                outResponse.returnCode = Integer.parseInt(returnCode);
                if (outResponse.returnCode != 0) {
                    outResponse.returnDesc = returnDesc;
                    LogC.error(TAG, ", returnDesc : err " + (" code:" + outResponse.returnCode + " desc:" + returnDesc), false);
                    return;
                }
                makeResponseData(outResponse, jsonObject);
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, ", NumberFormatException : ", false);
            outResponse.returnCode = -99;
        } catch (JSONException e) {
            LogC.error(TAG, ", JSONException : ", false);
            outResponse.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.error(TAG, ", NoSuchMethodError : ", false);
            outResponse.returnCode = -99;
        }
    }
}
