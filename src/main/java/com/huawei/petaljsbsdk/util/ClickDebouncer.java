/*
 * Reports whether this call comes within 2000 ms of the previous one, and updates the shared
 * static timestamp on every call.
 */
package com.huawei.petaljsbsdk.util;

/**
 * 根据前后两次调用的时间间隔判断是否为快速重复调用
 *
 */
public class ClickDebouncer {
    public static long lastCallTime = 0L;

    /**
     * 返回本次调用与上次调用间隔是否不超过2秒
     *
     * @return boolean
     */
    public static boolean isRapidRepeat() {
        final long currentMills = System.currentTimeMillis();
        // abs covers a clock set backwards; the first call compares against 0 and returns false.
        final long diff = Math.abs(currentMills - lastCallTime);
        lastCallTime = currentMills;

        final long gap = 2000;
        return diff <= gap;
    }
}
