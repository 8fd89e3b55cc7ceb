/*
 * Holds one mutable boolean flag, set at construction and read or changed through its getter and
 * setter.
 */
package com.huawei.wallet.diversion.utils;

public class TrafficDiversionEvent {
    public boolean enabled;

    public TrafficDiversionEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
