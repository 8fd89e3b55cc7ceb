/*
 * Pairs an HCardActiveApplyRequest with a flag that marks a new-user activation. Unlike the other
 * requests it does not extend the base request, so it carries only these two values.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardActiveApplyRequestPlus {
    private HCardActiveApplyRequest hCardActiveApplyRequest;
    /**
     * False by default, so an activation counts as not new-user unless setNewUserActive(true) is
     * called.
     */
    private boolean isNewUserActive;

    public HCardActiveApplyRequest gethCardActiveApplyRequest() {
        return this.hCardActiveApplyRequest;
    }

    public boolean isNewUserActive() {
        return this.isNewUserActive;
    }

    public void setNewUserActive(boolean newUserActive) {
        this.isNewUserActive = newUserActive;
    }

    public void sethCardActiveApplyRequest(HCardActiveApplyRequest hCardActiveApplyRequest2) {
        this.hCardActiveApplyRequest = hCardActiveApplyRequest2;
    }
}
