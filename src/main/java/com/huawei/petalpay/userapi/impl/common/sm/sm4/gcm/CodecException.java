/*
 * Checked exception for cipher-text encoding and decoding failures, holding a message and
 * optionally the cause.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Codec exception.
 */
public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
