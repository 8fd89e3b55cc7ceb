/*
 * Checked exception for cipher failures, holding a message and optionally the cause.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Cipher exception.
 */
public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
