/*
 * Carries a bind-card result code and card PAN as a mutable pair. TsmServiceBindCardUtil posts it
 * on the default EventBus, and toBindResultIntent copies both values into "resultCode" and "pan"
 * extras.
 */
package com.huawei.wallet.bankcard.unionpay.model;

/**
 * tsmservice bind card event
 *
 */
public class EventTsmBindCardResult {
    /**
     * Bind card result code.
     */
    public String resultCode;

    /**
     * Bind card result pan.
     */
    public String pan;

    public EventTsmBindCardResult(String resultCode, String pan) {
        this.resultCode = resultCode;
        this.pan = pan;
    }

    public String getPan() {
        return pan;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
