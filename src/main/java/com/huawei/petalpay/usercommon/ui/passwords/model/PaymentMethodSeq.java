/*
 * Holds one payment method's hashed account number paired with a sequence number, as a plain
 * mutable bean whose fields start null until set.
 */
package com.huawei.petalpay.usercommon.ui.passwords.model;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PaymentMethodSeq {

    /**
     * hash of the account number
     */
    private String accountNoHash;

    /**
     * Boxed, so an unset sequence is null rather than zero.
     */
    private Integer paymentSeq;

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public Integer getPaymentSeq() {
        return paymentSeq;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setPaymentSeq(Integer paymentSeq) {
        this.paymentSeq = paymentSeq;
    }
}
