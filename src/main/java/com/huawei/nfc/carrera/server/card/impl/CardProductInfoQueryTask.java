package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.products" request to the card server and reads its reply.
 */
public class CardProductInfoQueryTask extends HttpConnTask<QueryCardProductInfoResponse, QueryCardProductInfoRequest> {
    private static final String TAG = "CardProductInfoQueryTask";
    private static final String COMMAND = "nfc.get.products";

    public CardProductInfoQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryCardProductInfoRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("terminal", request.getTerminal());
            data.put("timeStamp", request.getTimeStamp());
            data.put("version", request.getVersion());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QueryCardProductInfoResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryCardProductInfoResponse response = new QueryCardProductInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QueryCardProductInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QueryCardProductInfoResponse response = readErrorResponse(returnCode, returnDesc);
        return response;
    }
}
