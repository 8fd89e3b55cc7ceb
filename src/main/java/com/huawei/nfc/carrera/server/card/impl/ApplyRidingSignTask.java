/*
 * A variant of ApplySignTask for the "qrcode.apply.sign" command. It sends only the content to be
 * signed and reads back only the sign field. Error replies go through the inherited
 * readErrorResponse unchanged.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ApplySignRequest;
import com.huawei.nfc.carrera.server.card.response.ApplySignResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRidingSignTask extends ApplySignTask {
    public ApplyRidingSignTask(Context ctx, String url) {
        super(ctx, url);
    }

    @Override
    public String prepareRequestStr(ApplySignRequest arg) {
        // Unlike the parent, no key version is needed; only blank content is rejected.
        if (arg == null || StringUtil.isEmpty(arg.getContent(), true)) {
            LogC.i("ApplyRidingSignTask", "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderStr(arg.getSrcTransactionID(), "qrcode.apply.sign", arg.getIsNeedServiceTokenAuth()), arg);
        return JSONHelper.createRequestStr(arg.getMerchantID(), arg.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * prepareRequestStr has already rejected a null request, so arg is non-null whenever this
     * method is reached from there.
     */
    private JSONObject createDataObject(JSONObject headerObject, ApplySignRequest arg) {
        if (headerObject == null) {
            return null;
        }
        try {
            JSONObject dataStr = new JSONObject();
            dataStr.put("header", headerObject);
            dataStr.put("content", arg.getContent());
            return dataStr;
        } catch (JSONException e) {
            LogC.e("ApplyRidingSignTask", "createDataStr, params invalid.");
            return null;
        }
    }

    @Override
    public ApplySignResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        ApplySignResponse response = new ApplySignResponse();
        response.returnCode = returnCode;
        if (jsonBodyObject != null) {
            try {
                // Only sign is read; no timestamp is parsed here. If sign is missing, that is
                // logged and the response still returns with its returnCode and no signature.
                response.setSign(jsonBodyObject.getString("sign"));
            } catch (JSONException e) {
                LogC.i("ApplyRidingSignTask", "readSuccessResponse, get sign response data fail");
            }
        } else {
            LogC.i("ApplyRidingSignTask", "readSuccessResponse, data is null");
        }
        return response;
    }
}
