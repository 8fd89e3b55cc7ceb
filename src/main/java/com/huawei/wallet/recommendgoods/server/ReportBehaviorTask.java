/*
 * Sends a user behavior record to the server path in API_PATH through the BasePassCardTask
 * framework. prepareRequestStr validates the request, builds a header with JSONHelper, and merges
 * it with the request's fields, this device's id and the platform manufacturer into one JSON body.
 * It returns an empty string when validation or body building fails. Success bodies go to the
 * inherited resolveResponse, error codes are copied into a fresh response, and makeResponseData
 * adds nothing.
 */
package com.huawei.wallet.recommendgoods.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBehaviorTask extends BasePassCardTask<ReportBehaviorResponse, ReportBehaviorRequest> {
    public static final String API_PATH = "api/v1/client/serviceReportBehavior";
    public static final String TAG = "ReportBehaviorTask";

    public ReportBehaviorTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    /**
     * Returns null only when header is null. On a JSONException it returns the object holding the
     * keys put so far, not null. request must be non-null; prepareRequestStr checks this first.
     */
    public final JSONObject createDataJson(JSONObject header, ReportBehaviorRequest request) {
        if (header == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", header);
            // The device id is read from mContext on each call, not from the request, so a caller
            // cannot set it.
            jsonObject.put("deviceId", PhoneDeviceUtil.getUdidValue(this.mContext));
            jsonObject.put("actionType", request.getActionType());
            // The long values are written as JSON numbers, so an unset id or time is sent as 0.
            jsonObject.put("goodsId", request.getGoodsId());
            // The brand comes from the platform's Build.MANUFACTURER, not from any request field.
            jsonObject.put("phoneBrand", Build.MANUFACTURER);
            jsonObject.put("actionTime", request.getActionTime());
            jsonObject.put("placeId", request.getPlaceId());
            jsonObject.put("placeName", request.getPlaceName());
            jsonObject.put("appName", request.getAppName());
            jsonObject.put("clientVersion", request.getClientVersion());
            jsonObject.put("phoneModel", request.getPhoneModel());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:", false);
        }
        return jsonObject;
    }

    /**
     * Checks the request, its action type, three long values (turned into text first) and the
     * place name in that order. It stops at the first failure, logging its message and returning
     * false. For example, a request with a non-empty action type and a null placeName reaches the
     * last else and logs the "getPlaceName is empty" message.
     */
    public final boolean isRequestValid(ReportBehaviorRequest request) {
        String str;
        if (request == null) {
            str = "isRequestValid prepareRequestStr: request is null";
        } else if (TextUtils.isEmpty(request.getActionType())) {
            str = "isRequestValid prepareRequestStr: getActionType is empty";
        } else if (TextUtils.isEmpty(String.valueOf(request.getGoodsId()))) {
            str = "isRequestValid prepareRequestStr: getGoodsId is empty";
        } else if (TextUtils.isEmpty(String.valueOf(request.getActionTime()))) {
            str = "isRequestValid prepareRequestStr: getActionTime is empty";
        } else if (TextUtils.isEmpty(String.valueOf(request.getPlaceId()))) {
            str = "isRequestValid prepareRequestStr: getPlaceId is empty";
        } else if (!TextUtils.isEmpty(request.getPlaceName())) {
            return true;
        } else {
            str = "isRequestValid prepareRequestStr: getPlaceName is empty";
        }
        LogC.errorWithFlagRaw(TAG, str, false);
        return false;
    }

    @Override
    public ReportBehaviorResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, "readSuccessResponse", false);
        ReportBehaviorResponse response = new ReportBehaviorResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public ReportBehaviorResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse: returnCode= " + errorCode, false);
        ReportBehaviorResponse response = new ReportBehaviorResponse();
        response.setReturnCode(errorCode);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(ReportBehaviorRequest request) {
        if (!isRequestValid(request)) {
            return "";
        }
        JSONObject jsonReqObj = createDataJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), API_PATH, request.getIsNeedServiceTokenAuth()), request);
        if (jsonReqObj != null) {
            return jsonReqObj.toString();
        }
        return "";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonResObj) throws JSONException {
        LogC.info(TAG, "makeResponseData");
    }
}
