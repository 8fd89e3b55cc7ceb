/*
 * Holds a confirm code, a signature and a ConfirmPersonalizeRequestBoby for a personalize
 * confirmation; all three start as null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.ConfirmPersonalizeRequestBoby;

public class ConfirmPersonalizeRequest {
    private String confirmCode;
    /**
     * Kept by reference, so changes made to the body object after setConfirmPersonalizeRequestBoby
     * show through getConfirmPersonalizeRequestBoby.
     */
    private ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBoby;
    private String signature;

    public String getConfirmCode() {
        return this.confirmCode;
    }

    public void setConfirmCode(String confirmCode) {
        this.confirmCode = confirmCode;
    }

    public ConfirmPersonalizeRequestBoby getConfirmPersonalizeRequestBoby() {
        return this.confirmPersonalizeRequestBoby;
    }

    public void setConfirmPersonalizeRequestBoby(ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBoby) {
        this.confirmPersonalizeRequestBoby = confirmPersonalizeRequestBoby;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
