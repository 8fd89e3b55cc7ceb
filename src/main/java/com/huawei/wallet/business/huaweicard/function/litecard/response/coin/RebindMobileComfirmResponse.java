/*
 * Holds a receipt key and a transaction id as strings over AbsInnerCoinSvcResponse, as the reply
 * to a rebind mobile step.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RebindMobileComfirmResponse extends AbsInnerCoinSvcResponse {
    private String receiptStrKey;
    /**
     * Its fields match RebindMobileResponse one for one, yet the two classes are unrelated types,
     * so neither can stand in for the other.
     */
    private String transactionId;

    public RebindMobileComfirmResponse() {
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
