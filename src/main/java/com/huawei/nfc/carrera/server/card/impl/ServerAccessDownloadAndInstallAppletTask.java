package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the "download.install.app" request to the card server and reads its reply.
 */
public class ServerAccessDownloadAndInstallAppletTask extends HttpConnTask<ServerAccessDownloadAndInstallAppletResponse, ServerAccessDownloadAndInstallAppletRequest> {
    private static final String TAG = "ServerAccessDownloadAndInstallAppletTask";
    private static final String COMMAND = "download.install.app";

    public ServerAccessDownloadAndInstallAppletTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessDownloadAndInstallAppletRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("sn", request.getSn());
            data.put("orderId", request.getOrderId());
            data.put("phoneManufacturer", request.getPhoneManufacturer());
            data.put("phoneNumber", request.getPhoneNumber());
            data.put("reserved", request.getReserved());
            data.put("userId", request.getUserId());
            data.put("appletVersion", request.getAppletVersion());
            data.put("appletAid", request.getAppletAid());
            data.put("cplc", request.getCplc());
            data.put("issuerId", request.getIssuerId());
            data.put("deviceModel", request.getDeviceModel());
            data.put("seChipManuFacturer", request.getSeChipManuFacturer());
            data.put("partnerId", request.getPartnerId());
            data.put("cardId", request.getCardId());
            data.put("cardType", request.getCardType());
            data.put("flag", request.getFlag());
            data.put("packageAid", request.getPackageAid());
            data.put("downloadUrl", request.getDownloadUrl());
            data.put("aids", request.getAids());
            data.put("imei", request.getImei());
            data.put("referenceId", request.getReferenceId());
            data.put("activationCode", request.getActivationCode());
            data.put("signResult", request.getSignResult());
            data.put("signTime", request.getSignTime());
            data.put("instanceAid", request.getInstanceAid());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessDownloadAndInstallAppletResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessDownloadAndInstallAppletResponse response = new ServerAccessDownloadAndInstallAppletResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessDownloadAndInstallAppletResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        ServerAccessDownloadAndInstallAppletResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setAppletAid(JSONHelper.optString(json, "appletAid"));
                response.setInstanceAid(JSONHelper.optString(json, "instanceAid"));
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
