/*
 * Carries a device ID and a record ID for a refund call on top of the fields inherited from
 * PayChangeRequest; refundCoinPayment hands an instance straight to the REST request it builds.
 */
package com.huawei.wallet.business.paychange.function.transfer.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPaymentRefundRequest extends PayChangeRequest {
    private String deviceId;
    private String recordId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
