package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.response.IdentifyBankCardResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "app.checkCard" request to the card server and reads its reply.
 */
public class IdentifyNonPayBankCardTask extends HttpConnTask<IdentifyBankCardResponse, IdentifyBankCardRequest> {
    private static final String TAG = "IdentifyNonPayBankCardTask";
    private static final String COMMAND = "app.checkCard";

    public IdentifyNonPayBankCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(IdentifyBankCardRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("checkType", request.getCheckType());
            data.put("pan", request.getPan());
            data.put("inAppInfo", request.getInAppInfo());
            data.put("cardBrand", request.getCardBrand());
            data.put("caller", request.getCaller());
            data.put("cipheredPan", request.getCipheredPan());
            data.put("commonRequestSpiMode", request.getCommonRequestSpiMode());
            data.put("fullCardNo", request.getFullCardNo());
            data.put("lastFourDigits", request.getLastFourDigits());
            data.put("oldDeviceId", request.getOldDeviceId());
            data.put("requestCmd", request.getRequestCmd());
            data.put("version", request.getVersion());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public IdentifyBankCardResponse readErrorResponse(int returnCode, String returnDesc) {
        IdentifyBankCardResponse response = new IdentifyBankCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public IdentifyBankCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        IdentifyBankCardResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setIssuerId(JSONHelper.optString(json, "issuerId"));
                response.setMaskedPan(JSONHelper.optString(json, "maskedPan"));
                response.setProtocolSwitch(JSONHelper.optString(json, "protocolSwitch"));
                response.setQrFlag(JSONHelper.optBoolean(json, "qrFlag"));
                response.setSupportQr(JSONHelper.optBoolean(json, "supportQr"));
                response.setSupported(JSONHelper.optBoolean(json, "supported"));
                response.setCardType(JSONHelper.optInt(json, "cardType"));
                response.setLogo(JSONHelper.optString(json, "logo"));
                response.setTncUrl(JSONHelper.optString(json, "tncUrl"));
                response.setBankName(JSONHelper.optString(json, "bankName"));
                response.setCardGroup(JSONHelper.optInt(json, "cardGroup"));
                response.setCvm(JSONHelper.optString(json, "cvm"));
                response.setEnrollmentId(JSONHelper.optString(json, "enrollmentId"));
                response.setAppletAid(JSONHelper.optString(json, "appletAid"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
