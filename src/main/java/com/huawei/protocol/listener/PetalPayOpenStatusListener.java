/*
 * Listener with two paths: openStatus gets a boolean flag, and error gets a code and a message.
 */
package com.huawei.protocol.listener;

public interface PetalPayOpenStatusListener {
    void error(String errorCode, String errorMessage);

    void openStatus(boolean opened);
}
