/*
 * Extends BaseResp with rstToken and a NextJumpInfo next step; QueryOrderRequest carries an
 * rstToken field of the same name, and nextJumpStep stays null unless set.
 */
package com.huawei.petalpayomni.checkout.request.payapply.resp;

import com.huawei.petalpayomni.checkout.request.base.BaseResp;

public class PayApplyResponse extends BaseResp {

    private String rstToken;
    private NextJumpInfo nextJumpStep;

    public NextJumpInfo getNextJumpStep() {
        return nextJumpStep;
    }

    public String getRstToken() {
        return rstToken;
    }

    public void setNextJumpStep(NextJumpInfo nextJumpStep) {
        this.nextJumpStep = nextJumpStep;
    }

    public void setRstToken(String rstToken) {
        this.rstToken = rstToken;
    }
}
