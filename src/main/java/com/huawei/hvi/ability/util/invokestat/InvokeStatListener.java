package com.huawei.hvi.ability.util.invokestat;

/**
 * Receives the stack trace of an interface that is invoked too often.
 */
public interface InvokeStatListener {
    void reportInvokeStackTrace(String interfaceName, String stackTrace);
}
