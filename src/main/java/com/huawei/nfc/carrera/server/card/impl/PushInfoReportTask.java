package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.PushInfoReportRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.report.terminal" request to the card server and reads its reply.
 */
public class PushInfoReportTask extends HttpConnTask<CardServerBaseResponse, PushInfoReportRequest> {
    private static final String TAG = "PushInfoReportTask";
    private static final String COMMAND = "nfc.report.terminal";

    public PushInfoReportTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(PushInfoReportRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("appId", request.getAppId());
            data.put("secureId", request.getSecureId());
            data.put("deviceToken", request.getDeviceToken());
            data.put("packageName", request.getPackageName());
            data.put("reportTime", request.getReportTime());
            data.put("supported", request.isSupported());
            data.put("clientVersion", request.getClientVersion());
            data.put("cplc", request.getCplc());
            data.put("imei", request.getImei());
            data.put("romVersion", request.getRomVersion());
            data.put("sn", request.getSn());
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
