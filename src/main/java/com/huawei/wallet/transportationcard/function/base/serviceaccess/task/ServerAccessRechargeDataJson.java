package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRechargeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lays out the body of the recharge command: the header, the card's common fields and the
 * recharge order.
 */
public class ServerAccessRechargeDataJson {
    private static final String TAG = "ServerAccessRechargeDataJson";

    /**
     * Returns null when the header is null or a field cannot be put.
     */
    public static JSONObject createDataObject(JSONObject header, ServerAccessRechargeRequest request) {
        if (header == null) {
            LogC.e(TAG, "createDataObject, invalid param");
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            TransportServerAccessTask.put(data, "issuerid", request.getIssuerId());
            TransportServerAccessTask.put(data, "cplc", request.getCplc());
            TransportServerAccessTask.put(data, "appletAid", request.getAppletAid());
            TransportServerAccessTask.put(data, "seChipManuFacturer", request.getSeChipManuFacturer());
            TransportServerAccessTask.put(data, "deviceModel", request.getDeviceModel());
            TransportServerAccessTask.put(data, "orderNo", request.getOrderId());
            TransportServerAccessTask.put(data, "cardId", request.getCardId());
            TransportServerAccessTask.put(data, "cardType", request.getCardType());
            data.put("rechargeAmount", request.getRechargeAmount());
            TransportServerAccessTask.put(data, "imei", request.getSn());
            TransportServerAccessTask.put(data, "phoneNumber", request.getPhoneNumber());
            TransportServerAccessTask.put(data, "reserved", request.getReserved());
            TransportServerAccessTask.put(data, "remark", request.getRemark());
            TransportServerAccessTask.put(data, "flag", request.getFlag());
            TransportServerAccessTask.put(data, "partnerId", request.getPartnerId());
            return data;
        } catch (JSONException e) {
            LogC.e(TAG, "createDataObject, JSONException");
            return null;
        }
    }
}
