/*
 * Builds and reads the applyEidSign server exchange on top of NewHttpConnTask. prepareRequestStr
 * validates the request and asks JSONHelper for a header tagged with the request's transaction ID
 * and "applyEidSign". createRequestData then wraps that header with the device ID and serial
 * number into one JSON object, which is sent as plain toString text. Both response paths produce
 * an ApplyEidSignResponse that holds only a return code and a description string; no fields are
 * parsed from the reply body.
 */
package com.huawei.wallet.idcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.ApplyEidSignRequest;
import com.huawei.wallet.idcard.server.response.ApplyEidSignResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyEidSignTask extends NewHttpConnTask<ApplyEidSignResponse, ApplyEidSignRequest> {
    private static final String TAG = "IDCard:ApplyEidSignTask";

    public ApplyEidSignTask(Context context, String requestURI) {
        super(context, requestURI);
    }

    @Override
    public String prepareRequestStr(ApplyEidSignRequest obj) {
        // A null or invalid request yields null instead of a request string, so no body is built.
        if (obj == null || !obj.valid()) {
            LogC.e(TAG, " prepareRequestStr params error.", false);
            return null;
        }
        return createRequestData(JSONHelper.createHeaderStr(obj.getSrcTransactionID(), "applyEidSign", obj.getIsNeedServiceTokenAuth()), obj).toString();
    }

    @Override
    public ApplyEidSignResponse readSuccessResponse(int result, String jsonStr, JSONObject jsonObject) {
        // The raw response text is kept as the description, and the parsed jsonObject is not read
        // at all.
        ApplyEidSignResponse applyEidSignResponse = new ApplyEidSignResponse();
        applyEidSignResponse.returnCode = result;
        applyEidSignResponse.setResultDesc(jsonStr);
        return applyEidSignResponse;
    }

    /**
     * Puts exactly three keys: header, deviceId and serialNumber. A JSONException from any put
     * returns null.
     */
    public JSONObject createRequestData(JSONObject headerObject, ApplyEidSignRequest request) {
        if (headerObject == null) {
            LogC.e(TAG, " createDataStr, headerObject is null.", false);
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);
            jsonObject.put("deviceId", request.getDeviceId());
            jsonObject.put("serialNumber", request.getSerialNumber());
            return jsonObject;
        } catch (JSONException e) {
            LogC.e(TAG, " createDataStr JSONException.", false);
            return null;
        }
    }

    @Override
    public ApplyEidSignResponse readErrorResponse(int errorCode, String errorMessage) {
        ApplyEidSignResponse applyEidSignResponse = new ApplyEidSignResponse();
        applyEidSignResponse.returnCode = errorCode;
        applyEidSignResponse.setResultDesc(errorMessage);
        return applyEidSignResponse;
    }
}
