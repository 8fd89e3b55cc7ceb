/*
 * Base for trade requests that adds an AppRiskControlInfo and a terminal value to UserBaseRequest.
 * Both are plain fields with no defaults.
 */
package com.huawei.petalpay.usercommon.base.http.request;

import com.huawei.petalpay.usercommon.base.http.bean.AppRiskControlInfo;

public class TradeBaseRequest extends UserBaseRequest {
    private AppRiskControlInfo riskControlInfo;
    /**
     * Held as a String, not as the Terminal bean; whatever string the caller passes to setTerminal
     * is stored unchanged.
     */
    private String terminal;

    public AppRiskControlInfo getRiskControlInfo() {
        return riskControlInfo;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setRiskControlInfo(AppRiskControlInfo riskControlInfo) {
        this.riskControlInfo = riskControlInfo;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
