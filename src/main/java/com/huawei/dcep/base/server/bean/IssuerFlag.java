package com.huawei.dcep.base.server.bean;

/**
 * An issuer's flag as the server reports it.
 */
public class IssuerFlag {
    private String issuerId;
    private int flag;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
