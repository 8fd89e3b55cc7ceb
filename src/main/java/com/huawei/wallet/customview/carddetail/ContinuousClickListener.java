package com.huawei.wallet.customview.carddetail;

public class ContinuousClickListener {
    public static final long MIN_CLICK_INTERVAL_MS = 500;

    public long lastClickTime = 0;

    /**
     * control view second click event to ignore.
     *
     * @return true if the click is allowed, false if it should be ignored.
     */
    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = Math.abs(currentTime - lastClickTime);
        // Updated even for rejected clicks, so taps that keep coming less than 500 ms apart are
        // all ignored.
        lastClickTime = currentTime; // update the last click time

        return timeDiff >= MIN_CLICK_INTERVAL_MS;
    }
}
