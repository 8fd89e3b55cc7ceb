/*
 * Stand-in for the on-device AI engine's connection callback.
 */
package com.huawei.hiai.vision.common;

public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
