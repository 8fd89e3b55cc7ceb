package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the "delete.app" request to the card server and reads its reply.
 */
public class ServerAccessDeleteAppletTask extends HttpConnTask<ServerAccessDeleteAppletResponse, ServerAccessDeleteAppletRequest> {
    private static final String TAG = "ServerAccessDeleteAppletTask";
    private static final String COMMAND = "delete.app";

    public ServerAccessDeleteAppletTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessDeleteAppletRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cardId", request.getCardId());
            data.put("sn", request.getSn());
            data.put("phoneNumber", request.getPhoneNumber());
            data.put("phoneManufacturer", request.getPhoneManufacturer());
            data.put("cardUid", request.getCardUid());
            data.put("reserved", request.getReserved());
            data.put("userId", request.getUserId());
            data.put("instanceAid", request.getInstanceAid());
            data.put("cancelFlag", request.getCancelFlag());
            data.put("source", request.getSource());
            data.put("tokenId", request.getTokenId());
            data.put("authCode", request.getAuthCode());
            data.put("bankCode", request.getBankCode());
            data.put("refundAccountNumber", request.getRefundAccountNumber());
            data.put("refundOrderNo", request.getRefundOrderNo());
            data.put("forceDeleteFlag", request.getForceDeleteFlag());
            data.put("flag", request.getFlag());
            data.put("orderNo", request.getOrderNo());
            data.put("appletAid", request.getAppletAid());
            data.put("issuerId", request.getIssuerId());
            data.put("cplc", request.getCplc());
            data.put("deviceModel", request.getDeviceModel());
            data.put("seChipManuFacturer", request.getSeChipManuFacturer());
            data.put("partnerId", request.getPartnerId());
            data.put("cardType", request.getCardType());
            data.put("cardCategory", request.getCardCategory());
            data.put("extraParam", request.getExtraParam());
            data.put("bankAccount", request.getBankAccount());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessDeleteAppletResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessDeleteAppletResponse response = new ServerAccessDeleteAppletResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessDeleteAppletResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        ServerAccessDeleteAppletResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setNextStep(JSONHelper.optString(json, "nextStep"));
                response.setTransactionId(JSONHelper.optString(json, "transactionId"));
                JSONArray apdus = json.optJSONArray("apduList");
                List<ServerAccessAPDU> apduList = new ArrayList<>();
                for (int i = 0; apdus != null && i < apdus.length(); i++) {
                    apduList.add(ServerAccessAPDU.buildFromJson(apdus.getJSONObject(i)));
                }
                response.setApduList(apduList);
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
