/*
 * Holds the result of a recharge-record query: lists of current and history orders, a single
 * order, a flag for whether all records were returned, the last order number and an update time
 * string. It is a plain container with getters and setters and no logic of its own, so a field
 * that is never set stays null, false or zero. The setters assign the given lists and order
 * directly, so later changes to those objects show through the getters.
 */
package com.huawei.wallet.newmessage.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;

import java.util.List;

public class QueryRechargeRecordResponse extends CardServerBaseResponse {

    private List<OrderRecordBean> currentOrders;

    private List<OrderRecordBean> historyOrders;

    private OrderRecordBean onlyOrder;

    private boolean isAll;

    private long lastOrderNo;

    private String updateTime;

    public List<OrderRecordBean> getCurrentOrders() {
        return this.currentOrders;
    }

    public List<OrderRecordBean> getHistoryOrders() {
        return this.historyOrders;
    }

    public long getLastOrderNo() {
        return this.lastOrderNo;
    }

    public OrderRecordBean getOnlyOrder() {
        return this.onlyOrder;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isAll() {
        return this.isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public void setCurrentOrders(List<OrderRecordBean> currentOrders) {
        this.currentOrders = currentOrders;
    }

    public void setHistoryOrders(List<OrderRecordBean> historyOrders) {
        this.historyOrders = historyOrders;
    }

    public void setLastOrderNo(long lastOrderNo) {
        this.lastOrderNo = lastOrderNo;
    }

    public void setOnlyOrder(OrderRecordBean orderRecordBean) {
        this.onlyOrder = orderRecordBean;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
