/*
 * Throttles repeated events: allowTrigger accepts a call only when more than intervalMillis have
 * passed since the last accepted one. The other three methods delegate to it and share one
 * timestamp.
 */
package com.huawei.wallet.ui;

public class ShakeCheck {
    public long intervalMillis;

    public long lastTriggerTime;

    public ShakeCheck(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        lastTriggerTime = 0;
    }

    public boolean allowTrigger() {
        boolean result = false;

        long nowTime = System.currentTimeMillis();
        long interval = nowTime - lastTriggerTime;
        // With intervalMillis 500 and lastTriggerTime 1000, a call at 1500 is rejected, while a
        // call at 1501 is accepted and resets the time.
        if (interval > intervalMillis) {
            lastTriggerTime = nowTime;
            result = true;
        }
        return result;
    }

    public boolean isValidClick() {
        return allowTrigger();
    }

    public boolean a() {
        return allowTrigger();
    }

    public boolean whetherResponseClick() {
        return allowTrigger();
    }
}
