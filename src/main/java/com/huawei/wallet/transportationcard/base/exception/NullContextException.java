/*
 * Checked exception carrying a message and a numeric errorCode. errorCode stays 0 unless the
 * two-argument constructor sets it, and the no-arg constructor uses an empty message.
 */
package com.huawei.wallet.transportationcard.base.exception;

/**
 * 上下文异常
 */
public class NullContextException extends Exception {
    public int errorCode;

    public NullContextException() {
        super("");
    }

    public NullContextException(String message) {
        super(message);
    }

    public NullContextException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

}
