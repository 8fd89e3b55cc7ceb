/*
 * Request body for the repayment-record query that RepaymentServiceImp.queryRepayRecord sends as
 * coin.credit.repayorder.query, receiving a CreditRepayInfoQueryResponse. It names the credit card
 * by bind id and carries a query date, an end date, an item id and the device id. The dates are
 * plain strings whose format the caller decides.
 */
package com.huawei.wallet.business.paychange.function.repayment.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CreditRepayInfoQueryRequest extends PayChangeRequest {

    /** 信用卡的绑卡Id */
    private String creditBindId;

    /** 上传的device id */
    private String deviceId;

    /** 查询的结束日期 */
    private String endDate;

    /** 条目Id */
    private String itemId;

    /** 查询日期 */
    private String queryDate;

    public String getCreditBindId() {
        return creditBindId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getItemId() {
        return itemId;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setCreditBindId(String creditBindId) {
        this.creditBindId = creditBindId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Nothing here checks that the end date is set, well formed or later than the query date.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
