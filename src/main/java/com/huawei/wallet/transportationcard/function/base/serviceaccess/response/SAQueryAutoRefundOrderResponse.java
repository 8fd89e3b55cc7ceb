/*
 * Holds a page of automatic refund orders with the paging and authorization values that come with
 * it: a total count, a query token, auth info and a next query time.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

import java.util.List;

public class SAQueryAutoRefundOrderResponse extends BaseResponse {
    /**
     * No initializer, so this list is null until set; callers must check before iterating.
     */
    public List<SAAutoRefundOrder> autoRefundOrders;
    public String authInfo;
    public String queryToken;
    /**
     * Stored as given and not checked against the size of autoRefundOrders.
     */
    public int totalCount;

    public String getQueryToken() {
        return this.queryToken;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public List<SAAutoRefundOrder> getAutoRefundOrders() {
        return this.autoRefundOrders;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAuthInfo() {
        return this.authInfo;
    }

    public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders) {
        this.autoRefundOrders = autoRefundOrders;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Kept as a String and not parsed here; any time format is up to the sender.
     */
    public String nextQueryTime;

    public String getNextQueryTime() {
        return this.nextQueryTime;
    }

    public void setNextQueryTime(String nextQueryTime) {
        this.nextQueryTime = nextQueryTime;
    }
}
