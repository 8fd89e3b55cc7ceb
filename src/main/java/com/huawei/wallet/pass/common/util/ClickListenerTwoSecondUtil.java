/*
 * Debounces clicks: a click counts only if at least 3000 ms have passed since the previous call.
 */
package com.huawei.wallet.pass.common.util;

import com.huawei.wallet.commonbase.log.LogC;

public class ClickListenerTwoSecondUtil {
    public static final long INTERVAL_MS_3000 = 3000;
    public long lastClickTime = 0;

    public boolean isAllowedClick() {
        long currentMillis = System.currentTimeMillis();

        // Math.abs lets a clock moved backward still be measured as an interval. The timestamp is
        // updated even on a rejected call, so steady taps inside 3 s keep being rejected.
        long timeInterval = Math.abs(currentMillis - lastClickTime);
        LogC.i("ClickListenerTwoSecondUtil", "time:" + timeInterval);
        lastClickTime = currentMillis;
        return timeInterval >= INTERVAL_MS_3000;
    }
}
