/*
 * Builds the JSON body that confirms a recharge with the SMS code the user received, and reads the
 * order number from the reply into a ConfirmRechargeResponse. prepareRequestStr gets a header for
 * the v1 confirmRecharge path, and createDataStr adds the phone number, product code, SMS code and
 * the serialized device block from getReservedObject. readSuccessResponse sends the reply through
 * resolveResponse, which gives -99 for any unreadable reply. Only for return code 0 does it call
 * makeResponseData, which takes orderNo. readErrorResponse only wraps a given error code.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.ConfirmRechargeRequest;
import com.huawei.wallet.usercenter.recharge.response.ConfirmRechargeResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmRechargeTask extends BasePassCardTask<ConfirmRechargeResponse, ConfirmRechargeRequest> {
    public static final String TAG = "ConfirmRechargeTask";

    public ConfirmRechargeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        LogC.info(TAG, "makeResponseData", false);
        if (response instanceof ConfirmRechargeResponse) {
            ConfirmRechargeResponse mResponse = (ConfirmRechargeResponse) response;
            LogC.notice(TAG, "request data from the server end");
            LogC.debug(TAG, "jsonObject=" + jsonObject, false);
            try {
                if (jsonObject.has("orderNo")) {
                    mResponse.setOrderNo(jsonObject.optString("orderNo"));
                }
            } catch (JsonSyntaxException e) {
                LogC.info(TAG, "JsonSyntaxException", false);
            }
        } else {
            LogC.error(TAG, "makeResponseData response not instanceof RechargeCenterResponse", false);
        }
    }

    /**
     * Returns null when the header is null or a put throws; jsonObject is assigned only after
     * every field, including the reserved string, has been added. The request is used without a
     * null check, which prepareRequestStr provides.
     */
    public final JSONObject createDataStr(JSONObject headerObject, ConfirmRechargeRequest confirmRechargeRequest) {
        JSONObject dataObject;
        JSONObject jsonObject = null;
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("phoneNumber", confirmRechargeRequest.getPhoneNumber());
                dataObject.put("productCode", confirmRechargeRequest.getProductCode());
                dataObject.put("smsCode", confirmRechargeRequest.getSmsCode());
                // The reserved block is serialized to a string before it is put, so the server
                // sees text, not a nested object.
                dataObject.put("reserved", getReservedObject(confirmRechargeRequest).toString());
                jsonObject = dataObject;
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    /**
     * Device model, app version code, the isDeviceUnsupported flag as "true"/"false" and
     * Build.MANUFACTURER go in first, then the report parameters, which replace any fixed key they
     * share. A put that throws stops the rest but still returns what was added.
     */
    public final JSONObject getReservedObject(ConfirmRechargeRequest confirmRechargeRequest) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
            jsonObject.put("versionCode", PackageUtil.getVersionCode(this.mContext));
            jsonObject.put("isHuaweiPayPhone", CommonUtil.isDeviceUnsupported() ? "true" : "false");
            jsonObject.put("osType", Build.MANUFACTURER);
            if (confirmRechargeRequest.getReportParams() != null) {
                for (Map.Entry<String, String> item : confirmRechargeRequest.getReportParams().entrySet()) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, " getReservedObject JSONException", false);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(ConfirmRechargeRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            // A null request yields an empty string, the same signal as a failed body build below.
            return "";
        }
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/confirmRecharge", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        // the request carries the SMS verification code, so its content is not logged
        LogC.debug(TAG, "prepareRequestStr dataObject ready", false);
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
    public ConfirmRechargeResponse readErrorResponse(int errorCode) {
        LogC.info(TAG, "readErrorResponse errorCode：" + errorCode, false);
        // Only returnCode is set, so orderNo stays at its default.
        ConfirmRechargeResponse response = new ConfirmRechargeResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public ConfirmRechargeResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        ConfirmRechargeResponse response = new ConfirmRechargeResponse();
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
                // For example "0" yields 0 and orderNo is then read, "3" yields 3 with returnDesc
                // kept, and "" or "ok" throws NumberFormatException and becomes -99.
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
