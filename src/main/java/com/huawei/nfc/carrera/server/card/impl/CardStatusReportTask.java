package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CardStatusReportRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.set.card" request to the card server and reads its reply.
 */
public class CardStatusReportTask extends HttpConnTask<CardServerBaseResponse, CardStatusReportRequest> {
    private static final String TAG = "CardStatusReportTask";
    private static final String COMMAND = "nfc.set.card";

    public CardStatusReportTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CardStatusReportRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.putOpt("aid", request.getAid());
            data.putOpt("status", request.getStatus());
            data.putOpt("requestId", request.getRequestId());
            data.putOpt("cardName", request.getCardName());
            data.putOpt("maskedCardNum", request.getMaskedCardNum());
            data.putOpt("issuerId", request.getIssuerId());
            data.putOpt("productId", request.getProductId());
            data.put("cardType", request.getCardType());
            data.put("deleteFlag", request.isDeleteFlag());
            data.putOpt("reserveInfo", request.getReserveInfo());
            data.putOpt("extInfo", request.getExtInfo());
            data.putOpt("cardDesc", request.getCardDesc());
            data.putOpt("userId", request.getUserId());
            data.putOpt("cplc", request.getCplc());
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
