/*
 * Holds one card account's details as fourteen String fields, each with a plain getter and setter
 * that store and return the value as given, with no checks, parsing or defaults, so null and empty
 * strings pass through unchanged. The class is Serializable but declares no serialVersionUID, so
 * the JVM derives one from the class shape. Adding, removing or renaming a field therefore changes
 * that id and stops copies serialized earlier from loading.
 */
package com.huawei.wallet.bankcard.convergence.data;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class PetalCardDetailInfo implements Serializable {
    private String accountNo;

    /**
     * The hash and the mask are independent fields: nothing here derives them from accountNo, so
     * setting accountNo leaves both as they were.
     */
    private String accountNoHash;

    private String accountNoMask;

    private String accountStatus;

    private String accountType;

    private String bankCode;

    private String bankMobileNo;

    private String bankName;

    private String currency;

    /**
     * Kept as text, so this class fixes no time format or zone.
     */
    private String lastUpdateTime;

    /**
     * Both limits are Strings, so any numeric reading, and its failure on a non-numeric value,
     * happens in the caller.
     */
    private String limitSingleTrans;

    private String limitSumDay;

    private String paymentStatus;

    private String unionPayContractId;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankMobileNo() {
        return bankMobileNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLimitSingleTrans() {
        return limitSingleTrans;
    }

    public String getLimitSumDay() {
        return limitSumDay;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getUnionPayContractId() {
        return unionPayContractId;
    }

    /**
     * Each setter overwrites without comparing, so passing null clears a field and repeating a
     * value changes nothing.
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankMobileNo(String bankMobileNo) {
        this.bankMobileNo = bankMobileNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLimitSingleTrans(String limitSingleTrans) {
        this.limitSingleTrans = limitSingleTrans;
    }

    public void setLimitSumDay(String limitSumDay) {
        this.limitSumDay = limitSumDay;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setUnionPayContractId(String unionPayContractId) {
        this.unionPayContractId = unionPayContractId;
    }
}
