/*
 * Holds an order list and a total count; getOrderList and getUnfinishedOrderCount are extra names
 * that return orders and totalCount unchanged.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

import java.util.List;

public class QueryOrderResponse extends BaseResponse {

    public int totalCount;

    public List<QueryOrder> orders = null;

    public int getTotalCount() {
        return totalCount;
    }

    public List<QueryOrder> getOrders() {
        return orders;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setOrders(List<QueryOrder> orders) {
        this.orders = orders;
    }

    /**
     * Same reference as getOrders, null until set.
     */
    public List<QueryOrder> getOrderList() {
        return orders;
    }

    /**
     * A query for unfinished orders counts them in totalCount.
     */
    public int getUnfinishedOrderCount() {
        return totalCount;
    }
}
