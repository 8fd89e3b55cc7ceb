/*
 * Listener receiving a status string; the three constants are the status strings this interface
 * defines.
 */
package com.huawei.protocol.listener;

public interface PayChangeRedPackageListener {
    public static final String STATUS_DISABLED = "-1";
    public static final String STATUS_ENABLED = "1";
    public static final String STATUS_ENABLED_NONE = "0";

    void onRedPackageChanged(String status);
}
