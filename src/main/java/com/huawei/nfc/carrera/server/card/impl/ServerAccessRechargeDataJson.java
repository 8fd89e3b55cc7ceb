package com.huawei.nfc.carrera.server.card.impl;

import com.huawei.nfc.carrera.server.card.request.ServerAccessRechargeRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of a recharge request, keyed as the other server access bodies are.
 */
public class ServerAccessRechargeDataJson {
    public static final String logTag = "ServerAccessRechargeDataJson";

    /**
     * Returns null when headerObj is null or on a JSONException. request must be non-null.
     */
    public static JSONObject createDataJson(JSONObject headerObj, ServerAccessRechargeRequest request) {
        if (headerObj == null) {
            LogC.error(logTag, "ServerAccessRechargeTask createDataJson, invalid param");
            return null;
        }
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("header", headerObj);
            dataObj.put("issuerid", request.getIssuerId());
            dataObj.put("appletAid", request.getAppletAid());
            dataObj.put("cplc", request.getCplc());
            dataObj.put("orderType", request.getOrderType());
            dataObj.put("orderNo", request.getOrderNo());
            dataObj.put("amount", request.getAmount());
            dataObj.put("currency", request.getCurrency());
            dataObj.put("paymentType", request.getPaymentType());
            dataObj.put("seChipManuFacturer", request.getSeChipManuFacturer());
            dataObj.put("deviceModel", request.getDeviceModel());
            return dataObj;
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessRechargeTask createDataJson, JSONException");
            return null;
        }
    }
}
