/*
 * Filters repeated clicks by comparing each call's time with the previous call's, which is kept in
 * one static timestamp shared by every caller and both methods.
 */
package com.huawei.wallet.utils;

public final class NoDoubleClickUtils
{
    /**
     * isDoubleClick uses the literal 500, which equals this value.
     */
    public static final int CLICK_INTERVAL_MS = 500;
    public static long lastClickTime;

    /**
     * lastClickTime starts at 0, so the first call returns false; the time is stored even when a
     * click is judged a repeat, so taps 300 ms apart keep returning true.
     */
    public static boolean isDoubleClick()
    {
        long now = System.currentTimeMillis();
        long duration = now - lastClickTime;
        NoDoubleClickUtils.lastClickTime = now;
        return duration <= 500L;
    }

    public static boolean isDoubleClickWithin(long milliseconds)
    {
        long now = System.currentTimeMillis();
        long duration = now - lastClickTime;
        NoDoubleClickUtils.lastClickTime = now;
        return duration <= milliseconds;
    }

    // Other names under which callers ask whether a click follows the last one too closely.
    public static boolean isFastDoubleClick() { return isDoubleClick(); }
    public static boolean isFastClick() { return isDoubleClick(); }
}
