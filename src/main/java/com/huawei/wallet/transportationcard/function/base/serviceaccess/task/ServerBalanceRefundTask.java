package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerBalanceRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerBalanceRefundResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for the refund of a card's balance to the given account ("balance.refund").
 */
public class ServerBalanceRefundTask
        extends TransportServerAccessTask<ServerBalanceRefundResponse, ServerBalanceRefundRequest> {
    public ServerBalanceRefundTask(Context context, String url) {
        super(context, url, "balance.refund");
    }

    @Override
    public ServerBalanceRefundResponse newResponse() {
        return new ServerBalanceRefundResponse();
    }

    @Override
    public void putData(JSONObject data, ServerBalanceRefundRequest request) throws JSONException {
        put(data, "refundReason", request.getRefundReason());
        put(data, "bankCode", request.getBankCode());
        put(data, "flag", request.getFlag());
        put(data, "logicCardNo", request.getLogicCardNo());
        put(data, "refundAccountNumber", request.getRefundAccountNumber());
        if (request.getAutoRefundOrders() != null) {
            JSONArray orders = new JSONArray();
            for (SAAutoRefundOrder order : request.getAutoRefundOrders()) {
                orders.put(new JSONObject().put("orderNo", order.getOrderNo())
                        .put("refundAmount", order.getRefundAmount()));
            }
            data.put("autoRefundOrders", orders);
        }
    }

    @Override
    public void readData(JSONObject data, ServerBalanceRefundResponse response) {
        // The answer carries only the common fields.
    }
}
