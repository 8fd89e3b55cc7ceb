package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CertUploadRequest;
import com.huawei.nfc.carrera.server.card.response.CertUploadResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.upload.cert" request to the card server and reads its reply.
 */
public class CertUploadTask extends HttpConnTask<CertUploadResponse, CertUploadRequest> {
    private static final String TAG = "CertUploadTask";
    private static final String COMMAND = "nfc.upload.cert";

    public CertUploadTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CertUploadRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("certContent", request.getCertContent());
            data.put("certChain", request.getCertChain());
            data.put("cplc", request.getCplc());
            data.put("deviceId", request.getDeviceId());
            data.put("sign", request.getSign());
            data.put("signType", request.getSignType());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public CertUploadResponse readErrorResponse(int returnCode, String returnDesc) {
        CertUploadResponse response = new CertUploadResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public CertUploadResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        CertUploadResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setCert(JSONHelper.optString(json, "cert"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
