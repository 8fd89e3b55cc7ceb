package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryOrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the card's orders of the given type.
 */
public class ServerAccessQueryOrderTask
        extends TransportServerAccessTask<ServerAccessQueryOrderResponse, ServerAccessQueryOrderRequest> {
    public ServerAccessQueryOrderTask(Context context, String url) {
        super(context, url, "query.order");
    }

    @Override
    public ServerAccessQueryOrderResponse newResponse() {
        return new ServerAccessQueryOrderResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessQueryOrderRequest request) throws JSONException {
        put(data, "cardId", request.getCardId());
        put(data, "refundFlag", request.getRefundFlag());
        put(data, "orderType", request.getOrderType());
        put(data, "queryType", request.getQueryType());
        put(data, "partnerId", request.getPartnerId());
    }

    @Override
    public void readData(JSONObject data, ServerAccessQueryOrderResponse response) throws JSONException {
        response.setOrderCount(data.optInt("count"));
        JSONArray orders = data.optJSONArray("orderList");
        if (orders != null) {
            List<ServerAccessQueryOrder> list = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                list.add(ServerAccessQueryOrder.fromJson(orders.getJSONObject(i)));
            }
            response.setOrders(list);
        }
    }
}
