/*
 * Reply to a card OTP apply request, carrying a receipt key string and a transaction number on top
 * of AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyCardOtpResponse extends AbsInnerCoinSvcResponse {
    /**
     * Both values stay null until their setters run, and neither setter checks its input.
     */
    private String receiptStrKey;
    private String trxNo;

    public ApplyCardOtpResponse() {
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public String getTrxNo() {
        return this.trxNo;
    }
}
