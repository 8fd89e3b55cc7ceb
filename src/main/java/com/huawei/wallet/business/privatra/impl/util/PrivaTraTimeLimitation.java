/*
 * Process-wide singleton that records when a limited period began and reports whether 240000 ms
 * (four minutes) have passed since then.
 */
package com.huawei.wallet.business.privatra.impl.util;

public class PrivaTraTimeLimitation {
    public static final Object LOCK = new Object();
    public static final long TIME_LIMIT_MS = 240000;
    /**
     * volatile together with the second null check under LOCK ensures that only one instance is
     * created across threads.
     */
    public static volatile PrivaTraTimeLimitation instance;
    public long lastStartTime = 0;

    public static PrivaTraTimeLimitation getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PrivaTraTimeLimitation();
                }
            }
        }
        return instance;
    }

    public void reset() {
        this.lastStartTime = 0;
    }

    public long getRemainingTime() {
        return TIME_LIMIT_MS - (System.currentTimeMillis() - this.lastStartTime);
    }

    /**
     * With lastStartTime at 0 (after construction or reset), this is true and getRemainingTime is
     * negative.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - this.lastStartTime >= TIME_LIMIT_MS;
    }

    public void markStart() {
        synchronized (LOCK) {
            this.lastStartTime = System.currentTimeMillis();
        }
    }
}
