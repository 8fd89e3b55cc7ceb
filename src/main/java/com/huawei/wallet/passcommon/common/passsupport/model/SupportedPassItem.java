package com.huawei.wallet.passcommon.common.passsupport.model;

/**
 * An issuer id with a wallet version and an issuersAndFlag value. Both ints read 0 when unset,
 * indistinguishable from a real 0.
 */
public class SupportedPassItem {
    private String issuerDetail;
    private String value;
    private String supportStatus;
    private String issuerId;

    private int issuersAndFlag;

    private int walletVersion;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getWalletVersion() {
        return this.walletVersion;
    }

    public void setWalletVersion(int walletVersion) {
        this.walletVersion = walletVersion;
    }

    public int getIssuersAndFlag() {
        return this.issuersAndFlag;
    }

    public void setIssuersAndFlag(int issuersAndFlag) {
        this.issuersAndFlag = issuersAndFlag;
    }

    public void setSupportVersion(int supportVersion) {
        this.walletVersion = supportVersion;
    }

    public void setIssuerDetail(String issuerDetail) {
        this.issuerDetail = issuerDetail;
    }

    public String getValue() {
        return value;
    }

    public int getSupportVersion() {
        return walletVersion;
    }

    public String getSupportStatus() {
        return supportStatus;
    }

    public String getPassGroup() {
        return issuerId;
    }
}
