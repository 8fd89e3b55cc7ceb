/*
 * Describes a pay-change account's balance, number, bank, certificate id, lock reason, mobile
 * number, name and payment status, all as strings. It also implements Serializable so that
 * instances can be written out, for example to be passed between components.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class QueryPayChangeAccountResponse extends PayChangeResponse implements Serializable {
    /**
     * This is the fixed serialization version. Changing it makes previously serialized instances
     * fail to deserialize. Fields of any superclass that is not itself Serializable are not
     * written.
     */
    private static final long serialVersionUID = 2019060421250L;

    /**
     * The status string that counts as normal. Compare it with equals, since statuses are held as
     * strings.
     */
    public static final String ACCOUNT_STATUS_NORMAL = "0";

    /**
     * The balance is a string, so callers must parse it before doing any arithmetic.
     */
    private String accountBalance;

    private String accountNo;

    private String bankId;

    private String certifId;

    /**
     * Only meaningful when the account is not in the normal status. This class does not enforce
     * that.
     */
    private String lockReason;

    private String mobileNo;

    private String name;

    private String payStatus;

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getLockReason() {
        return lockReason;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
