/*
 * Posts a Bluetooth pass callback to /api/agent/v1/passes/bleCallBack and extracts a pass payload
 * from the reply. Unlike the JSONObject-based tasks, createDataStr builds the body from ordered
 * maps and serializes it with Gson. resolveResponse is overridden to decide success from an
 * httpStatus field before makeResponseData parses a nested JSON string. readErrorResponse passes
 * codes through unchanged.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetBlueToothPassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetBlueToothPassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBlueToothPassTask extends BasePassCardTask<GetBlueToothPassResponse, GetBlueToothPassRequest> {
    public static final String BLE_CALL_BACK_NAME = "bleCallBack";
    public static final String TAG = "GetBlueToothPassTask";

    public GetBlueToothPassTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    public GetBlueToothPassTask(Context context, String srcTransactionID, Map<String, String> map) {
        super(context, srcTransactionID, 2, map);
    }

    /**
     * Returns an empty string for a null header; otherwise the output holds requestBody and an
     * optional signature. Example: identifier p, serial s, a blank payload and signature x give
     * {"requestBody":{"passTypeIdentifier":"p","serialNumber":"s"},"signature":"x"}. With all
     * fields blank, the result is {"requestBody":{}}.
     */
    public final String createDataStr(JSONObject headerObject, GetBlueToothPassRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return "";
        }

        // LinkedHashMap keeps insertion order, so keys appear in the JSON text in the order they
        // are put here.
        Map<String, String> requestBody = new LinkedHashMap<>();
        if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true)) {
            requestBody.put("passTypeIdentifier", request.getPassTypeIdentifier());
        }
        if (!StringUtil.isEmpty(request.getSerialNumber(), true)) {
            requestBody.put("serialNumber", request.getSerialNumber());
        }
        if (!StringUtil.isEmpty(request.getPayload(), true)) {
            requestBody.put("payload", request.getPayload());
        }
        Map<String, Object> totalRequest = new LinkedHashMap<>();
        totalRequest.put("requestBody", requestBody);
        if (!StringUtil.isEmpty(request.getSignature(), true)) {
            totalRequest.put("signature", request.getSignature());
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(totalRequest);
    }

    @Override
    public String prepareRequestStr(GetBlueToothPassRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/agent/v1/passes/bleCallBack", request.getIsNeedServiceTokenAuth()), request);
    }

    @Override
    public GetBlueToothPassResponse readErrorResponse(int returnCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + returnCode, false);
        GetBlueToothPassResponse response = new GetBlueToothPassResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public GetBlueToothPassResponse readSuccessResponse(String srcTransactionID) {
        GetBlueToothPassResponse response = new GetBlueToothPassResponse();
        resolveResponse(response, srcTransactionID);
        return response;
    }

    /**
     * Clears the inherited isForceCheckAgreement flag for this task instance only.
     */
    public void disableForceCheckAgreement() {
        this.isForceCheckAgreement = false;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        // The return code is set to 0 before parsing; a JSONException from the nested parse is
        // turned into -1 by resolveResponse. The "response" field is a JSON string, which is parsed a second time.
        response.setReturnCode(0);
        JSONObject jsonObj = new JSONObject(JSONHelper.optString(jsonObject, "response"));
        String payload = JSONHelper.optString(jsonObj, "payload");
        // The return code stays 0 even when the response is of another type and no payload is
        // stored.
        if (response instanceof GetBlueToothPassResponse) {
            ((GetBlueToothPassResponse) response).setBluetoothPass(payload);
        }
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String jsonStr) {
        // httpStatus 0 means success and leads to makeResponseData; any other number, e.g. 403,
        // becomes the response's return code. readErrorResponse is called here only for its log
        // line, since its returned object is dropped.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String httpStatus = JSONHelper.optString(jsonObject, "httpStatus");
            if (Integer.parseInt(httpStatus) != 0) {
                readErrorResponse(Integer.parseInt(httpStatus));
                response.setReturnCode(Integer.parseInt(httpStatus));
            } else {
                makeResponseData(response, jsonObject);
            }
        } catch (NumberFormatException e) {
            LogC.info(TAG, "resolveResponse NumberFormatException");
            readErrorResponse(-1);
            response.setReturnCode(-1);
        } catch (JSONException e2) {
            LogC.info(TAG, "resolveResponse JSONException");
            readErrorResponse(-1);
            response.setReturnCode(-1);
        }
    }
}
