/*
 * Sign request for binding a card that extends PayChangeTradeRequest and adds only an OtpInfo,
 * stored by reference and null until setOtpInfo is called.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinBindCardSignRequest extends PayChangeTradeRequest {
    private OtpInfo otpInfo;

    public CoinBindCardSignRequest() {
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
