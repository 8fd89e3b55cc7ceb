/*
 * Callback that delivers an int code and a message string.
 */
package com.huawei.protocol.listener;

public interface PetalPayRegisterListener {
    void registerListener(int code, String message);
}
