package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CardTransferEventReportRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CardTransferEventReportResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "post.event.cardmove" request (the card transfer event, as ReportTransferEvent.toJson
 * writes it) to the card server and reads its reply.
 */
public class CardTransferEventReportTask
        extends HttpConnTask<CardTransferEventReportResponse, CardTransferEventReportRequest> {
    private static final String TAG = "CardTransferEventReportTask";
    private static final String COMMAND = "post.event.cardmove";

    public CardTransferEventReportTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CardTransferEventReportRequest request) {
        if (request == null || request.getTransferEvent() == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("transferEvent", request.getTransferEvent().toJson());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public CardTransferEventReportResponse readErrorResponse(int returnCode, String returnDesc) {
        CardTransferEventReportResponse response = new CardTransferEventReportResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public CardTransferEventReportResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        CardTransferEventReportResponse response = readErrorResponse(returnCode, returnDesc);
        if (json != null) {
            response.setEventReport(json.optString("eventReport", null));
        }
        return response;
    }
}
