package com.huawei.wallet.idcard.logic.cardinfo;

/**
 * An eID issuer that the server supports on this terminal, with the issuer's support flag.
 */
public class SupportEidCardInfo {
    private final String issuerId;

    private final String flag;

    public SupportEidCardInfo(String issuerId, String flag) {
        this.issuerId = issuerId;
        this.flag = flag;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getFlag() {
        return flag;
    }
}
