// Stand-in for the mobile-services SDK's redeem-code scan result (returnCode 0 = scanned).
package com.huawei.hms.iap.entity;

public class RedeemCodeResultInfo {
    private int returnCode;
    private String redeemCode;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
