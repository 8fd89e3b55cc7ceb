/*
 * Sends one lock-pairing report and reads the reply. prepareRequestStr builds a JSON body with a
 * header, passTypeIdentifier, operType, a lockId array, a deviceInfo object and matchTime.
 * readSuccessResponse hands the reply text to BasePayTask.resolveResponse, and readErrorResponse
 * wraps a transport-level code. A successful reply yields no fields beyond returnCode.
 */
package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockPairPayReportTask extends BasePayTask<LockPairPayResponse, LockPairPayRequest> {
    public static final String logTag = "LockPairPayReportTask";
    public static final String reportPath = "/api/v1/client/reportlockpairevents";

    public LockPairPayReportTask(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Zero is passed as the error constant whenever BasePayTask logs a non-zero server code.
     */
    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public LockPairPayResponse readSuccessResponse(String requestStr) {
        LogC.info(logTag, "readSuccessResponse");
        LockPairPayResponse loadResponse = new LockPairPayResponse();
        resolveResponse(loadResponse, requestStr);
        return loadResponse;
    }

    @Override
    public LockPairPayResponse readErrorResponse(int returnCode) {
        LogC.info(logTag, "readErrorResponse: returnCode= " + returnCode);
        LockPairPayResponse loadResponse = new LockPairPayResponse();
        loadResponse.setReturnCode(returnCode);
        return loadResponse;
    }

    @Override
    public String prepareRequestStr(LockPairPayRequest reportRequest) {
        // A null request gives a null body, while a null header from createHeaderObject gives an
        // empty string instead.
        if (reportRequest == null) {
            LogC.errorWithFlagRaw(logTag, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(reportRequest.getSrcTransactionID(), reportPath, reportRequest.getIsNeedServiceTokenAuth());
        JSONObject dataJsonObject = buildRequestJson(headerObject, reportRequest);
        if (dataJsonObject == null) {
            return "";
        }
        return dataJsonObject.toString();
    }

    /**
     * Left empty: resolveResponse has already set returnCode 0, and no payload fields are copied
     * into the response.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject reponseObject) throws JSONException {
    }

    public final JSONObject buildRequestJson(JSONObject headerObject, LockPairPayRequest pairPayRequest) {
        // Returning null here makes prepareRequestStr send an empty string.
        if (headerObject == null || pairPayRequest == null) {
            LogC.errorWithFlagRaw(logTag, " createDataStr, headerObject request is null.", false);
            return null;
        }
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("header", headerObject);
            requestJson.put("passTypeIdentifier", pairPayRequest.getPassType());
            requestJson.put("operType", pairPayRequest.getOperType());
            String[] lockIds = pairPayRequest.getLockIds();
            JSONArray lockIdArray = new JSONArray();
            // getLockIds returns an empty array instead of null, so this loop always runs safely;
            // an empty array produces "lockId": [].
            for (String lockId : lockIds) {
                lockIdArray.put(lockId);
            }
            requestJson.put("lockId", lockIdArray);
            JSONObject deviceInfoObject = new JSONObject();
            // getDeviceInfo is read without a null check, so deviceInfo must be set on the request
            // before this point.
            deviceInfoObject.put("deviceId", pairPayRequest.getDeviceInfo().getDeviceId());
            deviceInfoObject.put("deviceType", pairPayRequest.getDeviceInfo().getDeviceType());
            requestJson.put("deviceInfo", deviceInfoObject);
            requestJson.put("matchTime", pairPayRequest.getMatchTime());
            return requestJson;
        } catch (JSONException ex) {
            LogC.errorWithFlagRaw(logTag, " createDataStr parse json error", false);
            return requestJson;
        }
    }

    /**
     * Supplies the tag that BasePayTask.resolveResponse uses in its log calls.
     */
    @Override
    public String getTag() {
        return logTag;
    }
}
