/*
 * Holds a payment result as a raw JSON string plus an integer return code, set and read through
 * plain accessors with no parsing or checks; an unset return code reads as 0.
 */
package com.huawei.wallet.pass.membership.swipe;

public class MarketPayResultResponse {
    private String resultJson;
    private int returnCode;

    public String getResultJson() {
        return this.resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
