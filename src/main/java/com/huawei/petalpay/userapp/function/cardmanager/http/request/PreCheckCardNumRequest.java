/*
 * Request that sends a card number, payment tool and transaction type for a check before binding.
 * All three fields are plain strings that stay null until set.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Card number pre-check request
 */
@KeepNotProguard
public class PreCheckCardNumRequest extends UserBaseRequest {
    /**
     * Account number
     */
    private String accountNo;

    /**
     * Payment tool
     */
    private String paymentTool;

    /**
     * Transaction type string, passed through unchanged like the other two fields.
     */
    private String transType;

    /**
     * Returns the full account number as set; this class does no masking or trimming.
     */
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getPaymentTool() {
        return paymentTool;
    }

    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
