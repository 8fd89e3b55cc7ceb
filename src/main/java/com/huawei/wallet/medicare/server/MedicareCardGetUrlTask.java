/*
 * Requests a link URL from the gateway's getMedicalELECertificate path. prepareRequestStr builds a
 * header for that path, has createDataStr wrap it with the request fields in a JSON body, and sets
 * a 10-second client timeout. readSuccessResponse hands the reply text and a fresh response to the
 * inherited resolveResponse, and makeResponseData fills code, msg and linkUrl from the parsed
 * reply object. A failed call becomes a response with code -1.
 */
package com.huawei.wallet.medicare.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicareCardGetUrlTask extends BasePassCardTask<MedicareCardGetUrlResponse, MedicareCardGetUrlRequest> {
    public static final String TAG = MedicareCardGetUrlTask.class.getSimpleName();

    public static final String GET_URL_PATH = "/api/v1/client/getMedicalELECertificate";

    public MedicareCardGetUrlTask(Context mContext, String gateWayServerUrl) {
        super(mContext, gateWayServerUrl);
    }

    /**
     * Needs a non-null request, which prepareRequestStr checks first, and returns null only when
     * the header is missing. JSONObject.put with a null value removes the key, so request fields
     * left unset are left out of the body rather than sent as null.
     */
    public JSONObject createDataStr(JSONObject headerObject, MedicareCardGetUrlRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null");
            return null;
        }

        JSONObject reqObject = null;
        try {
            reqObject = new JSONObject();
            reqObject.put("header", headerObject);
            reqObject.put("brand", request.getBrand());
            reqObject.put("token", request.getToken());
            reqObject.put("encryUserInfo", request.getEncryUserInfo());
            reqObject.put("passType", request.getPassType());
            reqObject.put("redirectURL", request.getRedirectUrl());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException");
        }
        return reqObject;
    }

    @Override
    public String prepareRequestStr(MedicareCardGetUrlRequest taskRequest) {
        // A null request yields an empty string, but a missing header yields null, so the two
        // failures return different values.
        if (taskRequest == null) {
            LogC.logError(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headObject = JSONHelper.createHeaderObject(taskRequest.getSrcTransactionID(), GET_URL_PATH, taskRequest.getIsNeedServiceTokenAuth());
        JSONObject requestBody = createDataStr(headObject, taskRequest);
        if (requestBody == null) {
            return null;
        }
        // 10 * 1000 = 10000 ms, set only once a body exists.
        setClientTimeout(10 * 1000);
        return requestBody.toString();
    }

    @Override
    public MedicareCardGetUrlResponse readErrorResponse(int retCode) {
        MedicareCardLog.logError(TAG, "readErrorResponse:" + retCode);
        MedicareCardGetUrlResponse response = new MedicareCardGetUrlResponse();
        response.setCode(-1);
        response.setMsg("readErrorResponse, invalid format");
        return response;
    }

    @Override
    public MedicareCardGetUrlResponse readSuccessResponse(String resultStr) {
        MedicareCardGetUrlResponse response = new MedicareCardGetUrlResponse();
        resolveResponse(response, resultStr);
        return response;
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
    public void makeResponseData(CardServerBaseResponse cardResponse, JSONObject respObject) {
        if (!(cardResponse instanceof MedicareCardGetUrlResponse)) {
            LogC.error(TAG, "makeResponseData type invalid");
            return;
        }
        MedicareCardGetUrlResponse typedResponse = (MedicareCardGetUrlResponse) cardResponse;
        try {
            // code is always copied, but msg only when non-empty, so a blank msg leaves the field
            // unchanged.
            int code = JSONHelper.optInt(respObject, "code");
            typedResponse.setCode(code);
            String msg = JSONHelper.optString(respObject, "msg");
            if (!TextUtils.isEmpty(msg)) {
                typedResponse.setMsg(msg);
            }
            // data is read as a string and parsed as its own JSON object. If that parse throws,
            // code and msg are already set and linkUrl stays unset.
            String dataStr = JSONHelper.optString(respObject, "data");
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject dataObject = new JSONObject(dataStr);
                String linkUrl = JSONHelper.optString(dataObject, "linkUrl");
                if (!TextUtils.isEmpty(linkUrl)) {
                    typedResponse.setLinkUrl(linkUrl);
                } else {
                    LogC.warn(TAG, "linkUrl is empty");
                }
            } else {
                LogC.warn(TAG, "data is empty");
            }
            // returnCode and returnDesc are read for the log line only and are not stored.
            String returnCode = JSONHelper.optString(respObject, "returnCode");
            String returnDesc = JSONHelper.optString(respObject, "returnDesc");
            MedicareCardLog.logInfo(TAG, "readSuccessResponse returnCode:" + returnCode + " returnDesc:" + returnDesc + ", code:" + code);
        } catch (JSONException e) {
            MedicareCardLog.logError(TAG, "readSuccessResponse JSONException");
        }
    }
}
