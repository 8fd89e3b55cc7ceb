/*
 * Listener with a success path carrying a result string and a failure path carrying a code and a
 * message.
 */
package com.huawei.protocol.listener;

public interface PetalPaySmsListener {
    void smsListenerFail(String errorCode, String errorMessage);

    void smsListenerSuccess(String result);
}
