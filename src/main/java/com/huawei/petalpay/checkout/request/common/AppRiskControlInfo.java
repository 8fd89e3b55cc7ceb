/*
 * Holds one risk token string, set and read through a plain getter and setter.
 */
package com.huawei.petalpay.checkout.request.common;

public class AppRiskControlInfo {

    private String riskToken;

    public String getRiskToken() {
        return riskToken;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }
}
