package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "get.apdu" request to the card server and reads its reply.
 */
public class ServerAccessApplyAPDUTask extends HttpConnTask<ServerAccessApplyAPDUResponse, ServerAccessApplyAPDURequest> {
    private static final String TAG = "ServerAccessApplyAPDUTask";
    private static final String COMMAND = "get.apdu";

    public ServerAccessApplyAPDUTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessApplyAPDURequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("nextStep", request.getNextStep());
            data.put("sn", request.getSn());
            data.put("partnerId", request.getPartnerId());
            data.put("phoneNumber", request.getPhoneNumber());
            data.put("ssdCounter", request.getSsdCounter());
            data.put("issuerId", request.getIssuerId());
            data.put("appletAid", request.getAppletAid());
            data.put("cplc", request.getCplc());
            data.put("transactionId", request.getTransactionId());
            data.put("apduCount", request.getApduCount());
            data.put("seChipManuFacturer", request.getSeChipManuFacturer());
            data.put("deviceModel", request.getDeviceModel());
            data.put("onlyDeleteApplet", request.isOnlyDeleteApplet());
            data.put("tokenRefId", request.getTokenRefId());
            data.put("enrollmentId", request.getEnrollmentId());
            data.put("commandId", request.getCommandId());
            data.put("inAppFlag", request.getInAppFlag());
            data.put("currentStep", request.getCurrentStep());
            data.put("reserved", request.getReserved());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessApplyAPDUResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessApplyAPDUResponse response = new ServerAccessApplyAPDUResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessApplyAPDUResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        ServerAccessApplyAPDUResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setApplyResult(JSONHelper.optString(json, "applyResult"));
                response.setCardNo(JSONHelper.optString(json, "cardNo"));
                response.setLogicCardNo(JSONHelper.optString(json, "logicCardNo"));
                response.setNextStep(JSONHelper.optString(json, "nextStep"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
