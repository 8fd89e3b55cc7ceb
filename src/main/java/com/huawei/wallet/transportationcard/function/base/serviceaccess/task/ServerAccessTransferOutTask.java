package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessTransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessTransferOutResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves a card off this device: backup to the cloud, revive init or removal check, as the
 * commander set by the caller says.
 */
public class ServerAccessTransferOutTask
        extends TransportServerAccessTask<ServerAccessTransferOutResponse, ServerAccessTransferOutRequest> {
    public ServerAccessTransferOutTask(Context context, String url) {
        super(context, url, "nfc.transcard.backup");
    }

    @Override
    public ServerAccessTransferOutResponse newResponse() {
        return new ServerAccessTransferOutResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessTransferOutRequest request) throws JSONException {
        put(data, "cardType", request.getCardType());
        put(data, "logicCardNo", request.getLogicCardNo());
        put(data, "serialNo", request.getSerialNo());
        put(data, "orderNo", request.getOrderNo());
        put(data, "targetIssuerId", request.getTargetIssuerId());
        put(data, "targetAppletAid", request.getTargetAppletAid());
        put(data, "extend", request.getExtend());
        put(data, "partnerId", request.getPartnerId());
        put(data, "refundType", request.getRefundType());
        put(data, "accountType", request.getAccountType());
    }

    @Override
    public void readData(JSONObject data, ServerAccessTransferOutResponse response) {
        response.setNextStep(data.optString("nextStep", null));
    }
}
