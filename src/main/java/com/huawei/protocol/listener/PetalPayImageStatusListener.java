/*
 * Listener receiving an image status string; STATUS_OK is the one value defined here.
 */
package com.huawei.protocol.listener;

public interface PetalPayImageStatusListener {
    public static final String STATUS_OK = "1";

    void imageStatus(String status);
}
