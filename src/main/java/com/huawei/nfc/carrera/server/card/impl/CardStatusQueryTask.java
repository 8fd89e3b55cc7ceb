package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.list.card" request to the card server and reads its reply.
 */
public class CardStatusQueryTask extends HttpConnTask<CardStatusQueryResponse, CardStatusQueryRequest> {
    private static final String TAG = "CardStatusQueryTask";
    private static final String COMMAND = "nfc.get.list.card";

    public CardStatusQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CardStatusQueryRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cplc", request.getCplc());
            data.put("flag", request.getFlag());
            data.put("queryFlag", request.getQueryFlag());
            data.put("reserved", request.getReserved());
            data.put("appVersion", request.appVersion);
            data.put("aidList", request.aidList);
            data.put("cardType", request.cardType);
            data.put("seInfo", request.seInfo);
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public CardStatusQueryResponse readErrorResponse(int returnCode, String returnDesc) {
        CardStatusQueryResponse response = new CardStatusQueryResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public CardStatusQueryResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        CardStatusQueryResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setCardStatusDesc(JSONHelper.optString(json, "cardStatusDesc"));
                response.setQueryId(JSONHelper.optString(json, "queryId"));
                response.setServerTime(JSONHelper.optLong(json, "serverTime"));
                response.setSessionId(JSONHelper.optString(json, "sessionId"));
                response.setUpdateTime(JSONHelper.optLong(json, "updateTime"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
