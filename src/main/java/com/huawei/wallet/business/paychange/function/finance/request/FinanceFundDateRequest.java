/*
 * Request for finance fund date information. It carries a device id, a trade time and a query
 * flag, all as strings with no parsing or validation here.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinanceFundDateRequest extends PayChangeRequest {
    private String deviceId;

    /**
     * A time kept as a string; its format is whatever the caller supplies.
     */
    private String fundTradeTime;

    private String queryFlag;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFundTradeTime() {
        return this.fundTradeTime;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFundTradeTime(String fundTradeTime) {
        this.fundTradeTime = fundTradeTime;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
}
