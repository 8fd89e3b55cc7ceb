package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import org.json.JSONObject;

/**
 * One order of the server's refund order query answer: an order with its refund state.
 */
public class ServerAccessQueryRefundOrders extends ServerAccessQueryOrder {
    private String refundStatus;
    private Boolean refundable;

    public static ServerAccessQueryRefundOrders fromJson(JSONObject obj) {
        ServerAccessQueryRefundOrders order = new ServerAccessQueryRefundOrders();
        order.fill(obj);
        order.refundStatus = obj.optString("refundStatus", null);
        order.refundable = obj.optBoolean("refundable", false);
        return order;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public Boolean getRefundable() {
        return refundable;
    }
}
