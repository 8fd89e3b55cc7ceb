/*
 * Request body for the finance-list query, carrying the device id, an optional bank id and product
 * id, and a query flag.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryFinanceListRequest extends PayChangeRequest {
    /**
     * Flags are sent as strings. FinanceListManager sends QUERY_FLAG_ALL with only the device id
     * set.
     */
    public static final String QUERY_FLAG_ALL = "4";

    public static final String QUERY_FLAG_DETAIL = "1";

    private String deviceId;

    private String bankId;

    private String productId;

    private String queryFlag;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getProductId() {
        return this.productId;
    }
}
