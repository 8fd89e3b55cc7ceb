/*
 * Builds the "verify.sign" server request on top of HttpConnTask, following the same flow as
 * UserAgreeTask. It validates the request and builds a header through JSONHelper.createHeader.
 * createDataStr wraps that header with partner, content, signType and sign, and the result goes
 * with the merchant id, key index and context to JSONHelper.createRequestStr. Success replies keep
 * only the return code; error replies also keep resultDesc.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.VerifySignRequest;
import com.huawei.nfc.carrera.server.card.response.VerifySignResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so only classes in this impl package can create or reference it.
 */
class VerifySignTask extends HttpConnTask<VerifySignResponse, VerifySignRequest> {
    public static final String SERVICE_NAME = "verify.sign";
    public static final String TAG = "VerifySignTask";

    public VerifySignTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public VerifySignResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject data) {
        VerifySignResponse response = new VerifySignResponse();
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public VerifySignResponse readErrorResponse(int returnCode, String resultDesc) {
        VerifySignResponse response = new VerifySignResponse();
        response.returnCode = returnCode;
        // Keeps resultDesc as well as the code, so callers can show the server's reason for the
        // failure.
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public String prepareRequestStr(VerifySignRequest request) {
        // Only partner, content and sign must be non-empty; merchant id, transaction id and
        // signType are not checked here and are passed on as given.
        if (request == null || StringUtil.isEmpty(request.getPartner(), true) ||
                StringUtil.isEmpty(request.getContent(), true) ||
                StringUtil.isEmpty(request.getSign(), true)) {
            LogC.warn(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
                createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), SERVICE_NAME, request.getIsNeedServiceTokenAuth()), request),
                this.mContext);
    }

    public final JSONObject createDataStr(JSONObject header, VerifySignRequest request) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", header);
            dataJson.put("partner", request.getPartner());
            dataJson.put("content", request.getContent());
            // signType is not validated; if it is null, put removes the key, so the body has no
            // signType entry at all.
            dataJson.put("signType", request.getSignType());
            dataJson.put("sign", request.getSign());
            return dataJson;
        } catch (JSONException e) {
            // The failure is logged and null returned, so no partly built body is sent on.
            LogC.e(TAG, "createDataStr, params invalid.");
            return null;
        }
    }
}
