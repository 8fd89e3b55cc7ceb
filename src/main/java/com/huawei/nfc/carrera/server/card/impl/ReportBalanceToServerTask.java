package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "post.card.balance" request to the card server and reads its reply.
 */
public class ReportBalanceToServerTask extends HttpConnTask<ServerAccessBaseResponse, ReportBalanceRequest> {
    private static final String TAG = "ReportBalanceToServerTask";
    private static final String COMMAND = "post.card.balance";

    public ReportBalanceToServerTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ReportBalanceRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cplc", request.getCplc());
            data.put("time", request.getTime());
            if (request.getCardBalances() != null) {
                data.put("cardBalances", new org.json.JSONArray(request.getCardBalances()));
            }
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessBaseResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessBaseResponse response = new ServerAccessBaseResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        ServerAccessBaseResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setSrcTranID(JSONHelper.optString(json, "srcTranID"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
