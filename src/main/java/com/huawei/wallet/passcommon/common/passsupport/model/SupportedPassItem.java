package com.huawei.wallet.passcommon.common.passsupport.model;

/**
 * An issuer id with a wallet version and an issuersAndFlag value. Both ints read 0 when unset,
 * indistinguishable from a real 0.
 */
public class SupportedPassItem {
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
}
