/*
 * Counts down in one-second ticks on behalf of an owner. It pushes the whole seconds left to the
 * owner's observers and reports completion back to the owner.
 */
package com.huawei.petalpay;

import android.os.CountDownTimer;

/**
 * countdown timer
 *
 */
public final class OwnedCountdownTimer extends CountDownTimer {
    private static final int friction = 1000;
    public final SmsCodeTimeKeeper owner;

    public OwnedCountdownTimer(SmsCodeTimeKeeper owner, long countDown) {
        super(countDown, friction);
        this.owner = owner;
    }

    /**
     * onTick
     *
     * @param millisUntilFinished left millisec
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left reports 59.
        int seconds = (int) (millisUntilFinished / friction);
        owner.finishObservers.dispatchCode(seconds);
    }

    /**
     * onFinish
     */
    @Override
    public void onFinish() {
        owner.onTimerFinish(this);
    }
}
