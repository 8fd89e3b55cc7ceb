/*
 * Builds the JSON body that asks the server to place a recharge order, and reads the order details
 * from the reply into an ApplyRechargeResponse. prepareRequestStr gets a header for the v2
 * applyRecharge path, createDataStr adds the request fields, the signed-in account's device id and
 * a serialized "reserved" block from getReservedObject. resolveResponse turns the raw reply into a
 * return code, with -99 for any unreadable reply. Only on code 0 does it call makeResponseData,
 * which copies each order field that is present. The context held by the base task is read for the
 * app version code.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.ApplyRechargeRequest;
import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRechargeTask extends BasePassCardTask<ApplyRechargeResponse, ApplyRechargeRequest> {
    public static final String TAG = "ApplyRechargeTask";

    public ApplyRechargeTask(Context context, String url) {
        super(context, url);
        LogC.debug(TAG, "ApplyRechargeTask url：" + url, false);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        if (response instanceof ApplyRechargeResponse) {
            ApplyRechargeResponse mResponse = (ApplyRechargeResponse) response;
            LogC.notice(TAG, "request data from the server end");
            try {
                if (jsonObject.has("phoneNumber")) {
                    mResponse.setPhoneNumber(jsonObject.optString("phoneNumber"));
                }
                if (jsonObject.has("productType")) {
                    mResponse.setSpId(jsonObject.optString("productType"));
                }
                if (jsonObject.has("productCode")) {
                    mResponse.setProductCode(jsonObject.optString("productCode"));
                }
                if (jsonObject.has("spId")) {
                    mResponse.setSpId(jsonObject.optString("spId"));
                }
                if (jsonObject.has("orderNo")) {
                    mResponse.setOrderNo(jsonObject.optString("orderNo"));
                }
                if (jsonObject.has("faceValue")) {
                    mResponse.setFaceValue(jsonObject.optString("faceValue"));
                }
                if (jsonObject.has("userSellPrice")) {
                    mResponse.setUserSellPrice(jsonObject.optString("userSellPrice"));
                }
                if (jsonObject.has("singedData")) {
                    mResponse.setSingedData(jsonObject.optString("singedData"));
                }
                if (jsonObject.has("cashType")) {
                    mResponse.setCashType(jsonObject.optString("cashType"));
                }
            } catch (JsonSyntaxException e) {
                LogC.info(TAG, "JsonSyntaxException", false);
            }
        } else {
            // A response of another type is left unchanged; only an error is logged.
            LogC.error(TAG, "makeResponseData response not instanceof RechargeCenterResponse", false);
        }
    }

    /**
     * Returns null when the header is null or a put throws, and the built object is handed out
     * only after all puts succeed. The applyRechargeRequest is used without a null check, which
     * prepareRequestStr provides.
     */
    public final JSONObject createDataStr(JSONObject headerObject, ApplyRechargeRequest applyRechargeRequest) {
        JSONObject dataObject;
        JSONObject jsonObject = null;
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("phoneNumber", applyRechargeRequest.getPhoneNumber());
                dataObject.put("productCode", applyRechargeRequest.getProductCode());
                dataObject.put("spId", applyRechargeRequest.getSpId());
                dataObject.put("transId", applyRechargeRequest.getTransId());
                // deviceId is sent only when AccountManager has account info; without it the key
                // is left out of the body and no error is raised.
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
                if (accountInfo != null) {
                    dataObject.put("deviceId", accountInfo.getDeviceId());
                }
                dataObject.put("cashType", applyRechargeRequest.getCashType());
                dataObject.put("apkSignType", applyRechargeRequest.getApkSignType());
                // The reserved block goes in as a JSON string, not a nested object, so the server
                // gets text such as "{\"deviceType\":...}" in this field.
                dataObject.put("reserved", getReservedObject(applyRechargeRequest).toString());
                jsonObject = dataObject;
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    /**
     * Fixed device keys are written first, then every report parameter, so a report entry reuses a
     * key and replaces it: a report map {"osType":"x"} sends osType "x" instead of
     * Build.MANUFACTURER. If a put throws, the error is logged and the keys added so far are still
     * returned, so this method never returns null.
     */
    public final JSONObject getReservedObject(ApplyRechargeRequest applyRechargeRequest) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
            jsonObject.put("versionCode", PackageUtil.getVersionCode(this.mContext));
            // The value is the string "true" exactly when CommonUtil.isDeviceUnsupported() returns
            // true, otherwise "false".
            jsonObject.put("isHuaweiPayPhone", CommonUtil.isDeviceUnsupported() ? "true" : "false");
            jsonObject.put("osType", Build.MANUFACTURER);
            if (applyRechargeRequest.getReportParams() != null) {
                for (Map.Entry<String, String> item : applyRechargeRequest.getReportParams().entrySet()) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, " getReservedObject JSONException", false);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(ApplyRechargeRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            // An empty string signals that no body could be built, for a null request as for a
            // null data object below.
            return "";
        }
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v2/client/applyRecharge", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.verbose(TAG, "ApplyRechargeTask：dataObject：" + dataObject.toString());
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
    public ApplyRechargeResponse readErrorResponse(int errorCode) {
        // Only the given code is kept; no order fields are set.
        LogC.info(TAG, "readErrorResponse errorCode：" + errorCode, false);
        ApplyRechargeResponse response = new ApplyRechargeResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public ApplyRechargeResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        ApplyRechargeResponse response = new ApplyRechargeResponse();
        resolveResponse(response, responseString);
        return response;
    }

    @Override
    public void resolveResponse(CardServerBaseResponse outResponse, String responseStr) {
        String tag = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(tag, "resolveResponse responseStr is null", false);
            outResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCode = JSONHelper.optString(jsonObject, "returnCode");
            String returnDesc = JSONHelper.optString(jsonObject, "returnDesc");
            if (returnCode == null) {
                LogC.error(TAG, ", returnCode is invalid.", false);
                outResponse.returnCode = -99;
            } else {
                // For example "0" gives 0 and goes on to makeResponseData, "2001" gives 2001 and
                // returns early, and "x1" throws and ends as -99.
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
