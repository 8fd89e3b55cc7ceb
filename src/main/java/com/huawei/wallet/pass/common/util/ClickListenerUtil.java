/*
 * Debounces clicks with a 500 ms gap, through three methods that share one timestamp.
 */
package com.huawei.wallet.pass.common.util;

public class ClickListenerUtil {
    public static final long INTERVAL_MS_500 = 500;
    public long lastClickTime = 0;

    public boolean isAllowedClick() {
        long currentMillis = System.currentTimeMillis();
        // On the first call lastClickTime is 0, so the interval is the whole epoch time and the
        // click is allowed.
        long timeInterval = Math.abs(currentMillis - lastClickTime);
        lastClickTime = currentMillis;
        return timeInterval >= INTERVAL_MS_500;
    }

    public boolean whetherResponseClick() {
        // Both aliases update the same lastClickTime, so mixing them still debounces as one
        // stream.
        return isAllowedClick();
    }

    public boolean isValidClick() {
        return isAllowedClick();
    }
}
