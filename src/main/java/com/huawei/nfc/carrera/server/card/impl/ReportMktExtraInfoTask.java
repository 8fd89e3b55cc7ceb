package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportMktExtraInfoRequest;
import com.huawei.nfc.carrera.server.card.response.ReportMktExtraInfoResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "report.mkt.extraInfo" request to the card server and reads its reply.
 */
public class ReportMktExtraInfoTask extends HttpConnTask<ReportMktExtraInfoResponse, ReportMktExtraInfoRequest> {
    private static final String TAG = "ReportMktExtraInfoTask";
    private static final String COMMAND = "report.mkt.extraInfo";

    public ReportMktExtraInfoTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ReportMktExtraInfoRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("promotionId", request.getPromotionId());
            data.put("extraInfo", request.getExtraInfo());
            data.put("awardId", request.getAwardId());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ReportMktExtraInfoResponse readErrorResponse(int returnCode, String returnDesc) {
        ReportMktExtraInfoResponse response = new ReportMktExtraInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ReportMktExtraInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        return readErrorResponse(returnCode, returnDesc);
    }
}
