/*
 * Holds the orders returned by an order query plus a separate count. The count is its own field,
 * not taken from the list size, so the two values can differ.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;

import java.util.List;

public class QueryOrderResponse extends BaseResponse {

    private List<QueryOrder> queryOrders = null;
    private int orderCount;

    public QueryOrderResponse() {
    }

    public List<QueryOrder> getQueryOrders() {
        return this.queryOrders;
    }

    public void setQueryOrders(List<QueryOrder> queryOrders) {
        this.queryOrders = queryOrders;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getOrderCount() {
        return this.orderCount;
    }
}
