/*
 * Request holder carrying only a device id.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOnlinePaySignRequest extends PayChangeRequest {
    /**
     * Package-private, not private, so classes in this package can read or write it without the
     * accessors.
     */
    String deviceId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
