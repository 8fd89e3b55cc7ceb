/*
 * Holds one bank's support settings: an address URL, a bank id and fourteen flag strings about
 * what the bank supports. Every field is a String with a plain getter and setter, so flags are
 * text that callers must compare themselves, and an unset field reads null.
 * MultiMainPageSupportInfo pairs one of these with a bank id and a list of bank flags.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MainPageSupportInfo {
    private String addressUrl;

    /**
     * Its own copy of the bank id; no code here keeps it in step with the bankId of
     * MultiMainPageSupportInfo, so the two can differ.
     */
    private String bankId;

    /**
     * Three separate precharge fields exist: this one, isSupportPrecharge and
     * versionIsSupportPrecharge. They are set independently and no method here combines them into
     * one answer.
     */
    private String bankIsSupportPrecharge;

    /**
     * Address check and address update are two flags beside addressUrl; the URL is stored whatever
     * the flags hold.
     */
    private String isSupportAddressCheck;

    private String isSupportAddressUpdate;

    private String isSupportCashBonus;

    private String isSupportCreditRepay;

    /**
     * isSupportDeposit, isSupportFund and isSupportLoan also appear in MainPageAccountInfo; the
     * two copies are separate fields and nothing here copies one into the other.
     */
    private String isSupportDeposit;

    private String isSupportFund;

    private String isSupportIap;

    private String isSupportLoan;

    private String isSupportMobile;

    private String isSupportPrecharge;

    private String isSupportRedPackage;

    private String isSupportTransfer;

    private String versionIsSupportPrecharge;

    public String getAddressUrl() {
        return this.addressUrl;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getBankIsSupportPrecharge() {
        return this.bankIsSupportPrecharge;
    }

    public String getIsSupportAddressCheck() {
        return this.isSupportAddressCheck;
    }

    public String getIsSupportAddressUpdate() {
        return this.isSupportAddressUpdate;
    }

    public String getIsSupportCashBonus() {
        return this.isSupportCashBonus;
    }

    public String getIsSupportCreditRepay() {
        return this.isSupportCreditRepay;
    }

    public String getIsSupportDeposit() {
        return this.isSupportDeposit;
    }

    public String getIsSupportFund() {
        return this.isSupportFund;
    }

    public String getIsSupportIap() {
        return this.isSupportIap;
    }

    public String getIsSupportLoan() {
        return this.isSupportLoan;
    }

    public String getIsSupportMobile() {
        return this.isSupportMobile;
    }

    public String getIsSupportPrecharge() {
        return this.isSupportPrecharge;
    }

    public String getIsSupportRedPackage() {
        return this.isSupportRedPackage;
    }

    public String getIsSupportTransfer() {
        return this.isSupportTransfer;
    }

    public String getVersionIsSupportPrecharge() {
        return this.versionIsSupportPrecharge;
    }

    /**
     * Setters store the given string as is, null or empty included, with no trimming or case
     * change.
     */
    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankIsSupportPrecharge(String bankIsSupportPrecharge) {
        this.bankIsSupportPrecharge = bankIsSupportPrecharge;
    }

    public void setIsSupportAddressCheck(String isSupportAddressCheck) {
        this.isSupportAddressCheck = isSupportAddressCheck;
    }

    public void setIsSupportAddressUpdate(String isSupportAddressUpdate) {
        this.isSupportAddressUpdate = isSupportAddressUpdate;
    }

    public void setIsSupportCashBonus(String isSupportCashBonus) {
        this.isSupportCashBonus = isSupportCashBonus;
    }

    public void setIsSupportCreditRepay(String isSupportCreditRepay) {
        this.isSupportCreditRepay = isSupportCreditRepay;
    }

    public void setIsSupportDeposit(String isSupportDeposit) {
        this.isSupportDeposit = isSupportDeposit;
    }

    public void setIsSupportFund(String isSupportFund) {
        this.isSupportFund = isSupportFund;
    }

    public void setIsSupportIap(String isSupportIap) {
        this.isSupportIap = isSupportIap;
    }

    public void setIsSupportLoan(String isSupportLoan) {
        this.isSupportLoan = isSupportLoan;
    }

    public void setIsSupportMobile(String isSupportMobile) {
        this.isSupportMobile = isSupportMobile;
    }

    public void setIsSupportPrecharge(String isSupportPrecharge) {
        this.isSupportPrecharge = isSupportPrecharge;
    }

    public void setIsSupportRedPackage(String isSupportRedPackage) {
        this.isSupportRedPackage = isSupportRedPackage;
    }

    public void setIsSupportTransfer(String isSupportTransfer) {
        this.isSupportTransfer = isSupportTransfer;
    }

    public void setVersionIsSupportPrecharge(String versionIsSupportPrecharge) {
        this.versionIsSupportPrecharge = versionIsSupportPrecharge;
    }
}
