package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ReportCardNumberRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "cardmove.report.cardnumber" request (the moved card's number and displayed number) to
 * the card server and reads its reply.
 */
public class ReportCardNumberTask extends HttpConnTask<CardServerBaseResponse, ReportCardNumberRequest> {
    private static final String TAG = "ReportCardNumberTask";
    private static final String COMMAND = "cardmove.report.cardnumber";

    public ReportCardNumberTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ReportCardNumberRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("appletAid", request.getAppletAid());
            data.put("cplc", request.getCplc());
            data.put("cardNo", request.getCardNo());
            data.put("displayCardNo", request.getDisplayCardNo());
            data.put("extend", request.getExtend());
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
