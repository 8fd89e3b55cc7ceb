/*
 * Holds a mutable payment status code. The class defines three constants for it, but neither the
 * constructor nor setStatus checks the value.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * PayStatusEvent
 *
 */
public class PayStatusEvent {
    public static final int PAY_STATUS_PAY_INVISIBLE = 0;

    public static final int PAY_STATUS_PAY_PROCESSING = 1;

    public static final int PAY_STATUS_PAY_SUCCESS = 2;

    private int mStatus;

    public PayStatusEvent(int status) {
        this.mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
