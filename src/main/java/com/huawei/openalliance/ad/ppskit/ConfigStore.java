/*
 * Exposes a config entry's value, status, type and enabled flag, plus a timestamp that can be set.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ConfigStore {
    String getValue();

    int getStatus();

    int getType();

    boolean isEnabled();
    long getTimestamp();

    void setTimestamp(long timestamp);
}
