/*
 * Builds and sends the request that enrols the user in an activity, then turns the server's JSON
 * reply into an InvolveActivityResponse. prepareRequestStr wraps a header plus the activity code,
 * device and place into one JSON body. On the reply side, readSuccessResponse hands the raw text
 * to resolveResponse, which checks returnCode and only on zero passes the parsed object to
 * makeResponseData. Transport failures go through readErrorResponse instead, which only records
 * the error code.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.InvolveActivityRequest;
import com.huawei.wallet.usercenter.recharge.response.InvolveActivityResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InvolveActivityTask extends BasePassCardTask<InvolveActivityResponse, InvolveActivityRequest> {
    public static final String TAG = "InvolveActivityTask";

    public InvolveActivityTask(Context mContext, String url) {
        super(mContext, url);
    }

    /**
     * Returns null only when no header was built, which prepareRequestStr treats as failure.
     * requestData must be non-null, and prepareRequestStr checks this before calling. If any put
     * or re-parse throws JSONException, the partly filled object is still returned, so keys after
     * the failing one are simply absent.
     */
    public final JSONObject createDataObject(JSONObject headerObject, InvolveActivityRequest requestData) {
        if (headerObject == null) {
            LogC.error("InvolveActivityTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("activityCode", requestData.getActivityCode());
            Gson gson = new Gson();
            // Device and place are serialized with Gson and re-parsed so they nest as JSON objects
            // rather than quoted strings; a null device serializes to "null", which JSONObject
            // rejects with JSONException.
            dataObject.put("device", new JSONObject(gson.toJson(requestData.getDevice())));
            dataObject.put("place", new JSONObject(gson.toJson(requestData.getPlace())));
        } catch (JSONException e) {
            LogC.error("InvolveActivityTask", " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(InvolveActivityRequest requestData) {
        if (requestData == null) {
            LogC.error("InvolveActivityTask", "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "api/v1/client/involveActivity", requestData.getIsNeedServiceTokenAuth()), requestData);
        if (dataObject == null) {
            LogC.error("InvolveActivityTask", "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    @Override
    public InvolveActivityResponse readErrorResponse(int errorCode) {
        InvolveActivityResponse response = new InvolveActivityResponse();
        response.returnCode = errorCode;
        if (!HttpConnTask.isDebugBuild()) {
            LogC.logInfo("InvolveActivityTask", "InvolveActivityTask readErrorResponse, commander= api/v1/client/involveActivity errorCode= " + errorCode);
        }
        return response;
    }

    @Override
    public InvolveActivityResponse readSuccessResponse(String responseStr) {
        LogC.debug("InvolveActivityTask", "readSuccessResponse responseString：" + responseStr, false);
        InvolveActivityResponse response = new InvolveActivityResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse base, JSONObject jsonObject) throws JSONException {
        LogC.info("InvolveActivityTask", "makeResponseData", false);
        if (base instanceof InvolveActivityResponse) {
            InvolveActivityResponse response = (InvolveActivityResponse) base;
            LogC.logInfo("InvolveActivityTask", "request data from the server end");
            LogC.debug("InvolveActivityTask", "jsonObject=" + jsonObject, false);
            try {
                if (jsonObject.has("resultCode")) {
                    response.setResultCode(jsonObject.optString("resultCode"));
                }
                if (jsonObject.has("resultMsg")) {
                    response.setResultMsg(jsonObject.optString("resultMsg"));
                }
            } catch (JsonSyntaxException e) {
                LogC.error("InvolveActivityTask", "JsonSyntaxException", false);
            }
            return;
        }
        LogC.error("InvolveActivityTask", "makeResponseData response not instanceof RechargeActivityCheckResponse", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "InvolveActivityTask";
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        String logTag = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(logTag, "resolveResponse responseStr is null", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject tempJsonObject = new JSONObject(responseStr);
            String errorCode = JSONHelper.optString(tempJsonObject, "returnCode");
            String errorDesc = JSONHelper.optString(tempJsonObject, "returnDesc");
            // A missing returnCode, which the helper reports as null, falls through to the -99
            // branch below rather than being treated as success.
            if (errorCode != null) {
                response.returnCode = Integer.parseInt(errorCode);
                if (response.returnCode != 0) {
                    response.returnDesc = errorDesc;
                    String errorInfo = " code:" + response.returnCode + " desc:" + errorDesc;
                    LogC.error("InvolveActivityTask", ", returnDesc : err " + errorInfo, false);
                    return;
                }
                // The whole reply object is passed on, because resultCode and resultMsg sit at its
                // top level.
                makeResponseData(response, tempJsonObject);
                return;
            }
            LogC.error("InvolveActivityTask", ", returnCode is invalid.", false);
            response.returnCode = -99;
        } catch (NumberFormatException e) {
            LogC.error("InvolveActivityTask", ", NumberFormatException : ", false);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.error("InvolveActivityTask", ", JSONException : ", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e3) {
            LogC.error("InvolveActivityTask", ", NoSuchMethodError : ", false);
            response.returnCode = -99;
        }
    }
}
