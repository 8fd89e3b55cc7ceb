package com.huawei.hvi.ability.component.exception;

/**
 * A failure that the caller cannot recover from, such as a broken https setup.
 */
public class UnHandleException extends RuntimeException {
    public UnHandleException(String message) {
        super(message);
    }

    public UnHandleException(Throwable cause) {
        super(cause);
    }
}
