package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.request.QueryAidRequest;
import com.huawei.nfc.response.QueryAidResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.cardaid" request to the card server and reads its reply.
 */
public class QueryAidOnCUPCardTask extends HttpConnTask<QueryAidResponse, QueryAidRequest> {
    private static final String TAG = "QueryAidOnCUPCardTask";
    private static final String COMMAND = "nfc.get.cardaid";

    public QueryAidOnCUPCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryAidRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cardRefId", request.getCardRefId());
            data.put("cplc", request.getCplc());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QueryAidResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryAidResponse response = new QueryAidResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QueryAidResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QueryAidResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setAidLabel(JSONHelper.optString(json, "aidLabel"));
                response.setAid(JSONHelper.optString(json, "aid"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
