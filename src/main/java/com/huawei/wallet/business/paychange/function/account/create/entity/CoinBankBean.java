/*
 * Data holder for one bank entry on the pay-change card-opening screen. Gson fills it from JSON
 * and matches each field by its own name, except bankId, which is read from the key bankid. Flags,
 * amounts and status are kept as strings, so callers parse or compare the text themselves. Only
 * weight is numeric.
 */
package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 零钱开卡界面实体
 *
 */
@KeepNotProguard
public class CoinBankBean {

    private String addressUrl;

    /**
     * Without this annotation Gson would look for the key bankId; here the JSON key is all lower
     * case.
     */
    @SerializedName("bankid")
    private String bankId;

    private String bankLicenseUrl;

    private String bankName;

    private String brief;

    /**
     * keys of cancel
     */
    private String cancelKeys;

    private String customHotline;

    private String hwPayLicenseUrl;

    private String iconUrl;

    /**
     * Like the other isSupport fields, this is kept as text rather than a boolean, so a check must
     * compare the string. An absent key leaves it null.
     */
    private String isSupportDeposit;

    private String isSupportFund;

    private String isSupportLoan;

    /**
     * The amount is stored as a string and must be parsed before any arithmetic. A missing key
     * leaves null.
     */
    private String minRechargeAmount;

    private String openOutlet;

    /**
     * Holds the pay types in one string exactly as received; nothing here splits it.
     */
    private String payTypes;

    /**
     * Kept as a raw string; its allowed values are not checked here.
     */
    private String status;

    /**
     * A primitive int, so an absent key leaves 0 rather than null.
     */
    private int weight;

    public String getAddressUrl() {
        return addressUrl;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankLicenseUrl() {
        return bankLicenseUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBrief() {
        return brief;
    }

    public String getCancelKeys() {
        return cancelKeys;
    }

    public String getCustomHotline() {
        return customHotline;
    }

    public String getHwPayLicenseUrl() {
        return hwPayLicenseUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsSupportDeposit() {
        return isSupportDeposit;
    }

    public String getIsSupportFund() {
        return isSupportFund;
    }

    public String getIsSupportLoan() {
        return isSupportLoan;
    }

    public String getMinRechargeAmount() {
        return minRechargeAmount;
    }

    public String getOpenOutlet() {
        return openOutlet;
    }

    public String getPayTypes() {
        return payTypes;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns 0 for an entry whose JSON had no weight.
     */
    public int getWeight() {
        return weight;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankLicenseUrl(String bankLicenseUrl) {
        this.bankLicenseUrl = bankLicenseUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCancelKeys(String cancelKeys) {
        this.cancelKeys = cancelKeys;
    }

    public void setCustomHotline(String customHotline) {
        this.customHotline = customHotline;
    }

    public void setHwPayLicenseUrl(String hwPayLicenseUrl) {
        this.hwPayLicenseUrl = hwPayLicenseUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsSupportDeposit(String isSupportDeposit) {
        this.isSupportDeposit = isSupportDeposit;
    }

    public void setIsSupportFund(String isSupportFund) {
        this.isSupportFund = isSupportFund;
    }

    public void setIsSupportLoan(String isSupportLoan) {
        this.isSupportLoan = isSupportLoan;
    }

    public void setMinRechargeAmount(String minRechargeAmount) {
        this.minRechargeAmount = minRechargeAmount;
    }

    public void setOpenOutlet(String openOutlet) {
        this.openOutlet = openOutlet;
    }

    public void setPayTypes(String payTypes) {
        this.payTypes = payTypes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
