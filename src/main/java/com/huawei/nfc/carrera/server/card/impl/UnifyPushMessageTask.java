package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.UnifyPushMessageRequest;
import com.huawei.nfc.carrera.server.card.response.UnifyPushMessageResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "/api/v1/client/pushCommonMsg" request to the card server and reads its reply.
 */
public class UnifyPushMessageTask extends HttpConnTask<UnifyPushMessageResponse, UnifyPushMessageRequest> {
    private static final String TAG = "UnifyPushMessageTask";
    private static final String COMMAND = "/api/v1/client/pushCommonMsg";

    public UnifyPushMessageTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(UnifyPushMessageRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("deviceId", request.getDeviceId());
            data.put("content", request.getContent());
            data.put("msgLevel", request.getMsgLevel());
            data.put("messageId", request.getMessageId());
            data.put("completeState", request.getCompleteState());
            data.put("msgType", request.getMsgType());
            data.put("enableFlag", request.getEnableFlag());
            data.put("messageCount", request.getMessageCount());
            data.put("mainInfo", request.getMainInfo());
            data.put("messageFlag", request.getMessageFlag());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public UnifyPushMessageResponse readErrorResponse(int returnCode, String returnDesc) {
        UnifyPushMessageResponse response = new UnifyPushMessageResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public UnifyPushMessageResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        return readErrorResponse(returnCode, returnDesc);
    }
}
