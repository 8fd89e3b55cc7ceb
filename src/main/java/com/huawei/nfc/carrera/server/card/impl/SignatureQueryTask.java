package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.SignDataResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.sinature" request to the card server and reads its reply.
 */
public class SignatureQueryTask extends HttpConnTask<SignDataResponse, CardServerBaseRequest> {
    private static final String TAG = "SignatureQueryTask";
    private static final String COMMAND = "nfc.get.sinature";
    private final String action;
    private final String actionParam;

    public SignatureQueryTask(Context context, String url, String action) {
        this(context, url, action, null);
    }

    public SignatureQueryTask(Context context, String url, String action, String actionParam) {
        super(context, url);
        this.action = action;
        this.actionParam = actionParam;
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("action", this.action);
            if (this.actionParam != null) {
                data.put("actionParam", this.actionParam);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public SignDataResponse readErrorResponse(int returnCode, String returnDesc) {
        SignDataResponse response = new SignDataResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public SignDataResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        SignDataResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setSign(JSONHelper.optString(json, "sign"));
                response.setTime(JSONHelper.optString(json, "time"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
