/*
 * Request object for an unfreeze call. On top of the base user request it carries seven strings: a
 * bank code, an account number hash, alive, transaction and temporary tokens, a verification code
 * and a receipt number. Each field has a plain getter and setter. No setter checks or changes its
 * input, and any field that is never set stays null.
 */
package com.huawei.petalpay.userapp.function.unfreeze.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * unfreeze request.
 */
@KeepNotProguard
public class UnfreezeRequest extends UserBaseRequest {
    private String bankCode;
    private String aliveToken;
    private String accountNoHash;
    private String transToken;
    /**
     * ReportLossRequest also carries a temporaryToken field with the same getter and setter.
     */
    private String temporaryToken;
    private String verifyCode;
    private String receiptNo;


    public String getAccountNoHash() {
        return this.accountNoHash;
    }

    public String getAliveToken() {
        return this.aliveToken;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getReceiptNo() {
        return this.receiptNo;
    }

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    public String getTransToken() {
        return this.transToken;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAliveToken(String aliveToken) {
        this.aliveToken = aliveToken;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransToken(String transToken) {
        this.transToken = transToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
