/*
 * Reply to an OTP apply request, carrying a channel string and a receipt key on top of
 * AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OtpApplyResponse extends AbsInnerCoinSvcResponse {
    private String channel;
    /**
     * Same receipt key field as ApplyCardOtpResponse, but this type has a channel where that one
     * has trxNo.
     */
    private String receiptStrKey;

    public OtpApplyResponse() {
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
    }
}
