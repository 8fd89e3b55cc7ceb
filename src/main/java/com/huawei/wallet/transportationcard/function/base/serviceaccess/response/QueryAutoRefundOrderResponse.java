/*
 * Describes a server reply about automatic refund orders: an order number, a list of refund
 * orders, a status, an auth string, a total count and a next query time, plus four integer codes.
 * Every field is public and also reachable through a getter and setter that only read or assign
 * it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class QueryAutoRefundOrderResponse extends ServerAccessBaseResponse {

    public static final int ERROR_CODE_26213002 = 26213002;

    public static final int ERROR_CODE_26213003 = 26213003;

    public static final int ERROR_CODE_26213004 = 26213004;

    public static final int ERROR_CODE_26213023 = 26213023;

    public String orderNo;

    /**
     * Null until set, unlike lists in other responses here that start empty, so callers must check
     * before iterating.
     */
    public List<AutoRefundOrder> autoRefundOrders;

    /**
     * Plain int, so an unset status reads as 0 and cannot be told apart from a status of 0.
     */
    public int status;

    public String authInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public List<AutoRefundOrder> getAutoRefundOrders() {
        return autoRefundOrders;
    }

    public int getStatus() {
        return status;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAutoRefundOrders(List<AutoRefundOrder> autoRefundOrders) {
        this.autoRefundOrders = autoRefundOrders;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public int totalCount;

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Kept as a string; nothing here parses it into a time.
     */
    public String nextQueryTime;

    public String getNextQueryTime() {
        return this.nextQueryTime;
    }

    public void setNextQueryTime(String nextQueryTime) {
        this.nextQueryTime = nextQueryTime;
    }
}
