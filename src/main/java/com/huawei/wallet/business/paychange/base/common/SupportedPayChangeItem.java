/*
 * Plain mutable holder for one issuer's pay-change support entry: an issuer id, a wallet version
 * and an integer flag. Until set, the int fields read as 0 and the id as null.
 */
package com.huawei.wallet.business.paychange.base.common;

public class SupportedPayChangeItem {
    private int issuersAndFlag;
    private String issuerId;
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
}
