/*
 * Holds the result of an order query: an order count and the list of orders, set and read through
 * plain accessors.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryOrder;

import java.util.List;

public class ServerAccessQueryOrderResponse extends ServerAccessBaseResponse {

    /**
     * Stored apart from orders and defaults to 0, while orders defaults to null. Nothing keeps it
     * equal to the list size.
     */
    public int orderCount;

    public List<ServerAccessQueryOrder> orders = null;

    public int getOrderCount() {
        return orderCount;
    }

    public List<ServerAccessQueryOrder> getOrders() {
        return orders;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrders(List<ServerAccessQueryOrder> orders) {
        this.orders = orders;
    }

}
