package com.huawei.wallet.pass.ticket.common.model.bean;

/**
 * One supported card per issuer, built by QuerySupportedListTask. supportState holds the parsed
 * issuer flag, or -1 when the flag was empty or not an integer.
 */
public class SupportCardInfo {
    private String issuerId;

    private String issuerName;

    private int supportState;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public int getSupportState() {
        return supportState;
    }

    public void setSupportState(int supportState) {
        this.supportState = supportState;
    }
}
