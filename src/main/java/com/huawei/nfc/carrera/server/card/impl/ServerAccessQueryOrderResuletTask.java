package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "query.business.result" request to the card server and reads its reply.
 */
public class ServerAccessQueryOrderResuletTask extends HttpConnTask<ServerAccessQueryOrderResultResponse, ServerAccessQueryOrderResultRequest> {
    private static final String TAG = "ServerAccessQueryOrderResuletTask";
    private static final String COMMAND = "query.business.result";

    public ServerAccessQueryOrderResuletTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessQueryOrderResultRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("orderId", request.getOrderId());
            data.put("appVersion", request.getAppVersion());
            data.put("rechargeScene", request.getRechargeScene());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessQueryOrderResultResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessQueryOrderResultResponse response = new ServerAccessQueryOrderResultResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessQueryOrderResultResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        return readErrorResponse(returnCode, returnDesc);
    }
}
