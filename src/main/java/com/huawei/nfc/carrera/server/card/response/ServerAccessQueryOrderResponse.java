/*
 * Holds one page of order query results with a total count, over ServerAccessBaseResponse.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessQueryOrder;

import java.util.List;

public class ServerAccessQueryOrderResponse extends ServerAccessBaseResponse {
    private List<ServerAccessQueryOrder> queryOrders = null;
    /**
     * Defaults to 0 until setTotal runs; it is set separately from the list size.
     */
    private int total;

    public List<ServerAccessQueryOrder> getQueryOrders() {
        return this.queryOrders;
    }

    public void setQueryOrders(List<ServerAccessQueryOrder> queryOrders) {
        this.queryOrders = queryOrders;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }
}
