package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "this.command" request to the card server and reads its reply.
 */
public class TsmParamQueryTask extends HttpConnTask<TsmParamQueryResponse, TsmParamQueryRequest> {
    private static final String TAG = "TsmParamQueryTask";
    private final String command;

    public TsmParamQueryTask(Context context, String url, String command) {
        super(context, url);
        this.command = command;
    }

    @Override
    public String prepareRequestStr(TsmParamQueryRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), this.command,
                    request.getIsNeedServiceTokenAuth()));
            data.put("content", request.getContent());
            data.put("sign", request.getSign());
            data.put("signType", request.getSignType());
            data.put("extraParam", request.getExtraParam());
            data.put("aid", request.getAid());
            data.put("flag", request.getFlag());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public TsmParamQueryResponse readErrorResponse(int returnCode, String returnDesc) {
        TsmParamQueryResponse response = new TsmParamQueryResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public TsmParamQueryResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        TsmParamQueryResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            response.funcId = json.optString("funcID", null);
            response.servicId = json.optString("servicID", null);
        }
        return response;
    }
}
