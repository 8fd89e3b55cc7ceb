/*
 * Asks the card server, with the "apply.sign" command, to sign content under a given key version,
 * and parses the signature and timestamp it returns. prepareRequestStr checks the inputs and
 * builds the request body. readErrorResponse copies the code and description, and
 * readSuccessResponse fills in sign and timestamp. The class is package-private and
 * ApplyRidingSignTask extends it with its own command.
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

class ApplySignTask extends HttpConnTask<ApplySignResponse, ApplySignRequest> {
    private static final String TAG = ApplySignTask.class.getSimpleName();

    public ApplySignTask(Context ctx, String url) {
        super(ctx, url);
    }

    @Override
    public String prepareRequestStr(ApplySignRequest arg) {
        // Key version and content must both be non-blank. reqSignData is sent without any check.
        if (arg == null || StringUtil.isEmpty(arg.getKeyVersion(), true) || StringUtil.isEmpty(arg.getContent(), true)) {
            LogC.i(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderStr(arg.getSrcTransactionID(), "apply.sign", arg.getIsNeedServiceTokenAuth()), arg);
        return JSONHelper.createRequestStr(arg.getMerchantID(), arg.getRsaKeyIndex(), dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject headerObject, ApplySignRequest arg) {
        if (headerObject == null) {
            return null;
        }
        try {
            JSONObject dataStr = new JSONObject();
            dataStr.put("header", headerObject);
            dataStr.put("keyVersion", arg.getKeyVersion());
            dataStr.put("content", arg.getContent());
            // If getReqSignData returns null, JSONObject.put removes the key, so the body has no
            // reqSignData entry rather than a null one.
            dataStr.put("reqSignData", arg.getReqSignData());
            return dataStr;
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override
    public ApplySignResponse readErrorResponse(int returnCode, String resultDesc) {
        ApplySignResponse response = new ApplySignResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public ApplySignResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        ApplySignResponse response = new ApplySignResponse();
        response.returnCode = returnCode;
        if (jsonBodyObject != null) {
            try {
                // sign is set before timestamp is read, so a missing or non-numeric timestamp
                // still leaves the signature on the response. The exception is only logged and
                // returnCode stays as received.
                response.setSign(jsonBodyObject.getString("sign"));
                response.setTimeStamp(jsonBodyObject.getLong("timestamp"));
            } catch (JSONException e) {
                LogC.i(TAG, "readSuccessResponse, get sign response data fail");
            }
        } else {
            LogC.i(TAG, "readSuccessResponse, data is null");
        }
        return response;
    }
}
