/*
 * Builds the JSON request for the recharge activity check call and turns the server's reply into a
 * RechargeActivityCheckResponse. prepareRequestStr pairs a header from
 * JSONHelper.createHeaderObject with the fields added in buildRequestJson. On the reply side,
 * readSuccessResponse hands the raw text to resolveResponse. resolveResponse sets returnCode and
 * calls makeResponseData only when that code is 0, to copy the check result fields.
 * readErrorResponse yields a response that carries just the given error code, and an empty,
 * unnumbered or unparsable reply ends as returnCode -99 instead of an exception.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.RechargeActivityCheckRequest;
import com.huawei.wallet.usercenter.recharge.response.RechargeActivityCheckResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivityCheckTask extends BasePassCardTask<RechargeActivityCheckResponse, RechargeActivityCheckRequest> {
    public static final String TAG = "RechargeActivityCheckTask";

    public RechargeActivityCheckTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    @Override
    public RechargeActivityCheckResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        RechargeActivityCheckResponse response = new RechargeActivityCheckResponse();
        resolveResponse(response, responseString);
        return response;
    }

    @Override
    public RechargeActivityCheckResponse readErrorResponse(int error) {
        RechargeActivityCheckResponse response = new RechargeActivityCheckResponse();
        // The transport error code is stored as given, and no body fields are set here, so the
        // check result code and message are left untouched.
        response.returnCode = error;
        // The summary line is logged only when HttpConnTask.isDebugBuild reports a non-debug
        // build.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "RechargeActivityCheckTask readErrorResponse, commander= api/v1/client/rechargeActivityCheck errorCode= " + error);
        }
        return response;
    }

    @Override
    public String prepareRequestStr(RechargeActivityCheckRequest request) {
        // A null request yields an empty string in place of a body.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        // The header carries the transaction ID, the endpoint path and the token-auth flag, and
        // buildRequestJson returns null only when that header is null.
        JSONObject dataObject = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/rechargeActivityCheck", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    /**
     * Device and place go through Gson to text and back into JSONObject, so they are nested as
     * objects rather than as quoted strings.
     */
    public final JSONObject buildRequestJson(JSONObject headerObject, RechargeActivityCheckRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", headerObject);
            jsonObject.put("activityCode", request.getActivityCode());
            Gson gson = new Gson();
            jsonObject.put("device", new JSONObject(gson.toJson(request.getDevice())));
            jsonObject.put("place", new JSONObject(gson.toJson(request.getPlace())));
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:", false);
        }
        return jsonObject;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse request, JSONObject jsonObject) throws JSONException {
        LogC.trace(TAG, "makeResponseData", false);
        // Reached from resolveResponse only for returnCode 0, and a response of any other type is
        // logged and left untouched.
        if (request instanceof RechargeActivityCheckResponse) {
            RechargeActivityCheckResponse response = (RechargeActivityCheckResponse) request;
            LogC.info(TAG, "request data from the server end");
            LogC.debug(TAG, "jsonObject=" + jsonObject, false);
            try {
                // Each field is copied only when its key is present, so an absent key leaves the
                // matching setter uncalled.
                if (jsonObject.has("checkResultCode")) {
                    response.setCheckResultCode(jsonObject.optString("checkResultCode"));
                }
                if (jsonObject.has("checkResultMsg")) {
                    response.setCheckResultMsg(jsonObject.optString("checkResultMsg"));
                }
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "JsonSyntaxException", false);
            }
        } else {
            LogC.error(TAG, "makeResponseData response not instanceof RechargeActivityCheckResponse", false);
        }
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseString) {
        String tag = getTag();
        // An empty reply text maps to -99 before any JSON parsing is tried.
        if (StringUtil.isEmpty(responseString, true)) {
            LogC.error(tag, "resolveResponse responseStr is null", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String returnCode = JSONHelper.optString(jsonObject, "returnCode");
            String returnDesc = JSONHelper.optString(jsonObject, "returnDesc");
            // A reply for which the helper yields no returnCode is treated like an unparsable one.
            if (returnCode == null) {
                LogC.error(TAG, ", returnCode is invalid.", false);
                response.returnCode = -99;
                return;
            }
            // "0" goes on to makeResponseData, "1001" stores 1001 with returnDesc and stops there,
            // and "abc" throws NumberFormatException and ends as -99.
            response.returnCode = Integer.parseInt(returnCode);
            if (response.returnCode != 0) {
                response.returnDesc = returnDesc;
                LogC.error(TAG, ", returnDesc : err " + (" code:" + response.returnCode + " desc:" + returnDesc), false);
                return;
            }
            makeResponseData(response, jsonObject);
        } catch (NumberFormatException e) {
            LogC.error(TAG, ", NumberFormatException : ", false);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.error(TAG, ", JSONException : ", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.error(TAG, ", NoSuchMethodError : ", false);
            response.returnCode = -99;
        }
    }
}
