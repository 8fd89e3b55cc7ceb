package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the "personalized" request to the card server and reads its reply.
 */
public class ServerAccessPersonalizeAppletTask extends HttpConnTask<ServerAccessPersonalizeAppletResponse, ServerAccessPersonalizeAppletRequest> {
    private static final String TAG = "ServerAccessPersonalizeAppletTask";
    private static final String COMMAND = "personalized";

    public ServerAccessPersonalizeAppletTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessPersonalizeAppletRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("basebandVersion", request.getBasebandVersion());
            data.put("seChipManuFacturer", request.getSeChipManuFacturer());
            data.put("sn", request.getSn());
            data.put("seCosVersion", request.getSeCosVersion());
            data.put("systemType", request.getSystemType());
            data.put("systemVersion", request.getSystemVersion());
            data.put("orderId", request.getOrderId());
            data.put("phoneManufacturer", request.getPhoneManufacturer());
            data.put("phoneNumber", request.getPhoneNumber());
            data.put("reserved", request.getReserved());
            data.put("userId", request.getUserId());
            data.put("keyVersion", request.getKeyVersion());
            data.put("appletAidPers", request.getAppletAidPers());
            data.put("partnerId", request.getPartnerId());
            data.put("needReset", request.getNeedReset());
            data.put("lifecycleState", request.getLifecycleState());
            data.put("needRiskToken", request.getNeedRiskToken());
            data.put("appletAid", request.getAppletAid());
            data.put("issuerId", request.getIssuerId());
            data.put("cplc", request.getCplc());
            data.put("tokenRefId", request.getTokenRefId());
            data.put("deviceModel", request.getDeviceModel());
            data.put("smAid", request.getSmAid());
            data.put("type", request.getType());
            data.put("superCard", request.getSuperCard());
            data.put("superCardSign", request.getSuperCardSign());
            data.put("superCardInfo", request.getSuperCardInfo());
            data.put("passTypeId", request.getPassTypeId());
            data.put("adfCode", request.getAdfCode());
            data.put("passNumber", request.getPassNumber());
            data.put("appendInfo", request.getAppendInfo());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public ServerAccessPersonalizeAppletResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessPersonalizeAppletResponse response = new ServerAccessPersonalizeAppletResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public ServerAccessPersonalizeAppletResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        ServerAccessPersonalizeAppletResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setAppletAid(JSONHelper.optString(json, "appletAid"));
                response.setCardNumber(JSONHelper.optString(json, "cardNumber"));
                response.setAppletStatus(JSONHelper.optString(json, "appletStatus"));
                response.setCardNo(JSONHelper.optString(json, "cardNo"));
                response.setLogicCardNo(JSONHelper.optString(json, "logicCardNo"));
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
