/*
 * Stand-in for the nearby message policy: the radios to use and how long a subscription lasts.
 */
package com.huawei.hms.nearby.message;

public final class Policy {
    /** Bluetooth low energy only, for the default time. */
    public static final Policy BLE_ONLY = new Policy(2, 240);
    /** All radios, for the default time. */
    public static final Policy DEFAULT = new Policy(0, 240);

    private final int findingMode;
    private final int ttlSeconds;

    private Policy(int findingMode, int ttlSeconds) {
        this.findingMode = findingMode;
        this.ttlSeconds = ttlSeconds;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }
}
