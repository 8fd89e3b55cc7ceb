package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Queries the fund (finance) account of one bank for this device.
 */
@KeepNotProguard
public class QueryFinanceAccountRequest extends PayChangeRequest {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
