/*
 * Holds a risk code and a risk message as public strings with plain accessors. Both are null until
 * set, and nothing checks that they are set together.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

public class RiskInfo {

    public String riskCode;

    public String riskMessage;

    public String getRiskCode() {
        return riskCode;
    }

    public String getRiskMessage() {
        return riskMessage;
    }

    public void setRiskCode(String riskCode) {
        this.riskCode = riskCode;
    }

    public void setRiskMessage(String riskMessage) {
        this.riskMessage = riskMessage;
    }
}
