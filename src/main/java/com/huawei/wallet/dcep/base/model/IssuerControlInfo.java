package com.huawei.wallet.dcep.base.model;

/**
 * Pairs an issuer id with an integer flag from the entrance control response, and
 * DcepEntranceControlOperator matches the id against package names.
 */
public class IssuerControlInfo {

    public String issuerId;

    public int flag;

    public int getFlag() {
        return flag;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
