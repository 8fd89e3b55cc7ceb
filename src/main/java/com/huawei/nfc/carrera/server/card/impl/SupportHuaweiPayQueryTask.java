package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "query.huaweipay.usability" request to the card server and reads its reply.
 */
public class SupportHuaweiPayQueryTask extends HttpConnTask<QuerySupportHuaweiPayResponse, QuerySupportHuaweiPayRequset> {
    private static final String TAG = "SupportHuaweiPayQueryTask";
    private static final String COMMAND = "query.huaweipay.usability";

    public SupportHuaweiPayQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QuerySupportHuaweiPayRequset request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("terminal", request.getTerminal());
            data.put("romVersion", request.getRomVersion());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QuerySupportHuaweiPayResponse readErrorResponse(int returnCode, String returnDesc) {
        QuerySupportHuaweiPayResponse response = new QuerySupportHuaweiPayResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QuerySupportHuaweiPayResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QuerySupportHuaweiPayResponse response = readErrorResponse(returnCode, returnDesc);
        if (json != null) {
            response.isSupport = json.optBoolean("isSupport");
        }
        return response;
    }
}
