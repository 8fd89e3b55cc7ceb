package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.TACardInfoPostRequest;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "post.card.info" request to the card server and reads its reply.
 */
public class TaCardPostTask extends HttpConnTask<CardServerBaseResponse, TACardInfoPostRequest> {
    private static final String TAG = "TaCardPostTask";
    private static final String COMMAND = "post.card.info";

    public TaCardPostTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(TACardInfoPostRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cplc", request.getCplc());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        return readErrorResponse(returnCode, returnDesc);
    }
}
