/*
 * One supported-card entry built by QuerySupportedListTask, holding an issuer id, a flag that is
 * -1 when the flag text was missing or not a number, and a wallet version that stays 0 when the
 * stored text is not a whole number.
 */
package com.huawei.wallet.pass.ticket.model.bean;

public class SupportCardInfo {
    private int walletVersion;

    /**
     * Read back by QuerySupportedUtil.getSupportVersion as the value it returns for a matching
     * issuer id.
     */
    private int issuersAndFlag;

    private String issuerid;

    public String getIssuerid() {
        return issuerid;
    }

    public void setIssuerid(String issuerid) {
        this.issuerid = issuerid;
    }

    public int getWalletVersion() {
        return walletVersion;
    }

    public void setWalletVersion(int walletVersion) {
        this.walletVersion = walletVersion;
    }

    public int getIssuersAndFlag() {
        return issuersAndFlag;
    }

    public void setIssuersAndFlag(int issuersAndFlag) {
        this.issuersAndFlag = issuersAndFlag;
    }
}
