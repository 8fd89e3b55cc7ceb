/*
 * Carries the parameters of a bill query as plain strings: a device id, a query date and an end
 * date, an item id and an order type, on top of whatever PayChangeRequest holds.
 * PayChangeBillServiceImp.queryBill hands an instance to HttpRestClientRequest under the
 * coin.trade.bill.query method.
 */
package com.huawei.wallet.business.paychange.function.account.bill.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryPayChangeBillRequest extends PayChangeRequest {
    private String deviceId;
    /**
     * No format or ordering between queryDate and endDate is checked here. Each value goes into
     * the request as given, or null if it was never set.
     */
    private String endDate;
    private String itemId;
    private String orderType;
    private String queryDate;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getQueryDate() {
        return this.queryDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
