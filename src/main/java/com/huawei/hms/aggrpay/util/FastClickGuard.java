/*
 * Reports whether a call comes within 2000 ms of the previous call, using one static timestamp
 * shared by every caller.
 */
package com.huawei.hms.aggrpay.util;

public class FastClickGuard {
    private static long lastCallTimeMillis = 0;

    /**
     * 判断当前调用是否为快速点击。
     *
     * @return 如果短时间（2秒内）内有重复调用，返回 true，否则返回 false
     */
    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = currentTimeMillis - lastCallTimeMillis;
        // Updated even for fast clicks, so calls spaced under 2 s apart keep returning true.
        lastCallTimeMillis = currentTimeMillis;
        if (Math.abs(timeDifference) <= 2000) {
            return true;
        }
        return false;
    }
}
