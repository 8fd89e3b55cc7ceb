/*
 * Holds the inputs of the coin payment create call, a device id and a PayInfo, and is passed to
 * CoinPayServiceImpl.createPay, which sends it under coin.trade.app.pay.create.
 */
package com.huawei.wallet.business.paychange.function.inapppay.request;

import com.huawei.wallet.business.paychange.base.module.PayInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOnlinePayCreateRequest extends PayChangeRequest {
    private String deviceId;

    /**
     * Null until setPayInfo is called.
     */
    private PayInfo payInfo;

    public String getDeviceId() {
        return this.deviceId;
    }

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
