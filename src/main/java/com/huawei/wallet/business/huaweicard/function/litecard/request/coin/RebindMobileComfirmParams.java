/*
 * Holds codeStrKey, receiptStrKey and transactionId as plain stored strings, with no validation.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RebindMobileComfirmParams extends AbsInnerCoinSvcParams {
    private String codeStrKey;
    private String receiptStrKey;
    /**
     * This class has no trxNo field, unlike AddCardApplyParams, and instead uses transactionId
     * through getTransactionId and setTransactionId. Callers mapping between the two must use
     * these accessors.
     */
    private String transactionId;

    public String getCodeStrKey() {
        return this.codeStrKey;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setCodeStrKey(String codeStrKey) {
        this.codeStrKey = codeStrKey;
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
