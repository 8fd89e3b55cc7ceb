/*
 * Carries a check result as a code and a message, both Strings, on top of the base response.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RechargeActivityCheckResponse extends CardServerBaseResponse {
    /**
     * Kept as text, so callers compare it as a String, not as a number.
     */
    private String checkResultCode;

    private String checkResultMsg;

    public String getCheckResultCode() {
        return this.checkResultCode;
    }

    public String getCheckResultMsg() {
        return this.checkResultMsg;
    }

    public void setCheckResultCode(String checkResultCode) {
        this.checkResultCode = checkResultCode;
    }

    public void setCheckResultMsg(String checkResultMsg) {
        this.checkResultMsg = checkResultMsg;
    }
}
