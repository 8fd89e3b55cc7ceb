package com.huawei.wallet.business.financialcommon.api.model;

/**
 * Plain holder of a bank's id and name and an issuer id; all stay null until set.
 */
public class CoinBankInfo {
    private String bankId;

    public String bankName;

    public String issuerId;

    public String getBankName() {
        return bankName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
