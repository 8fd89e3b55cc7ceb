package com.huawei.wallet.accesscard.logic.model;

/**
 * An access card issuer the terminal supports, with its support state (the issuer's flag, -1
 * when unknown).
 */
public class SupportAccessCardInfo {
    private String issuerId;

    private String issuerName;

    private int supportState;

    private String walletVersion;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerid(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public int getSupportState() {
        return supportState;
    }

    public void setCardType(int supportState) {
        this.supportState = supportState;
    }

    public void setIssuersAndFlag(int supportState) {
        this.supportState = supportState;
    }

    public void setWalletVersion(String walletVersion) {
        this.walletVersion = walletVersion;
    }
}
