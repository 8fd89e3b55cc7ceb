/*
 * Listener receiving a status string; the four constants are the status strings this interface
 * defines.
 */
package com.huawei.protocol.listener;

public interface PayChangeStatusListener {
    public static final String STATUS_CLOSED = "-3";
    public static final String STATUS_ERROR = "-2";
    public static final String STATUS_NORMAL = "0";
    public static final String STATUS_UNKNOWN = "-1";

    void onStatusChanged(String status);
}
