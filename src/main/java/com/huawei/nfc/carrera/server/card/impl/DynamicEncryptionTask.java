/*
 * Builds the request for the "/joint/url/params" command and reads back the encrypted data it
 * returns. prepareRequestStr rejects a request without dynParams, then has createDataStr add a
 * JSONHelper header and five request fields, and returns the result as plain JSON text.
 * readSuccessResponse takes "data" as the encrypted result, and readErrorResponse keeps the error
 * code and message. Both read methods log in release builds, and the error path also reports to
 * BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.DynamicEncryptionRequest;
import com.huawei.nfc.carrera.server.card.response.DynamicEncryptionResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicEncryptionTask extends HttpConnTask<DynamicEncryptionResponse, DynamicEncryptionRequest> {
    public static final String JOINT_URL_PARAMS_PATH = "/joint/url/params";
    public static final String TAG = "DynamicEncryptionTask";

    public DynamicEncryptionTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Each of the five fields is written without a blank check. Any JSONException discards the
     * whole object and returns null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, DynamicEncryptionRequest request) {
        if (headerObject == null) {
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("dynParams", request.getDynParams());
            dataObject.put("extraInfo", request.getExtraInfo());
            dataObject.put("encOption", request.getEncOption());
            dataObject.put("keyIdx", request.getKeyIdx());
            dataObject.put("encType", request.getEncType());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr parse json error:", true);
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(DynamicEncryptionRequest request) {
        // dynParams is the only field that is checked; a blank source transaction ID still goes
        // into the header.
        if (request == null || StringUtil.isEmpty(request.getDynParams(), true)) {
            LogC.e(TAG, "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataJson = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                JOINT_URL_PARAMS_PATH, request.getIsNeedServiceTokenAuth()), request);
        // Release builds log only the command name, not the request content.
        if (!isDebugBuild()) {
            LogC.releaseInfo(TAG, "DynamicEncryptionTask prepareRequestStr, commander= /joint/url/params");
        }
        // The body is returned as plain JSON text and is not passed through
        // JSONHelper.prepareRequestStr, so the merchant ID and RSA key index play no part here.
        if (dataJson != null) {
            return dataJson.toString();
        }
        return null;
    }

    @Override
    public DynamicEncryptionResponse readErrorResponse(int errorCode, String errorMessage) {
        // The error message becomes the result description and also appears in the debug log, the
        // release log and the analytics report.
        LogC.debug(TAG, "readErrorResponse errorCode is " + errorCode + " errorMessage is " + errorMessage);
        DynamicEncryptionResponse response = new DynamicEncryptionResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.releaseInfo(TAG, "DynamicEncryptionTask readErrorResponse, commander= /joint/url/params errorCode= "
                    + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse(
                "DynamicEncryptionTask readErrorResponse, commander= /joint/url/params errorCode= " + errorCode
                        + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public DynamicEncryptionResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        LogC.debug(TAG, "readSuccessResponse returnCode is " + returnCode + " returnDesc is " + returnDesc);
        DynamicEncryptionResponse response = new DynamicEncryptionResponse();
        response.returnCode = returnCode;
        // Only returnCode 0 reads "data", and the encrypted data stays unset when that key is
        // absent. A JSONException is only logged, so the response keeps code 0 but has no data.
        if (returnCode == 0) {
            try {
                if (dataObject.has("data")) {
                    response.setEncryptedData(JSONHelper.optString(dataObject, "data"));
                }
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException", false);
            }
        }
        if (!isDebugBuild()) {
            LogC.releaseInfo(TAG,
                    "DynamicEncryptionTask readSuccessResponse, commander=  /joint/url/params" + "returnCode= "
                            + returnCode + " returnDesc= " + returnDesc);
        }
        return response;
    }

    /**
     * Builds a summary of the request from the source transaction ID and four encryption fields,
     * with no header and no extraInfo. Returns null on a JSONException.
     */
    public final JSONObject reportRequestMessage(DynamicEncryptionRequest request) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("srcTransactionID", request.getSrcTransactionID());
            requestJson.put("dynParams", request.getDynParams());
            requestJson.put("encOption", request.getEncOption());
            requestJson.put("keyIdx", request.getKeyIdx());
            requestJson.put("encType", request.getEncType());
        } catch (JSONException e) {
            LogC.e(TAG, "DynamicEncryptionRequest reportRequestMessage, JSONException");
            requestJson = null;
        }
        return requestJson;
    }
}
