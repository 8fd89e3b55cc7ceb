/*
 * Reply to a rebind mobile request, carrying a receipt key and a transaction id as plain strings
 * over AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RebindMobileResponse extends AbsInnerCoinSvcResponse {
    private String receiptStrKey;
    /**
     * Null until setTransactionId runs; neither accessor checks or changes the value.
     */
    private String transactionId;

    public RebindMobileResponse() {
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }
}
