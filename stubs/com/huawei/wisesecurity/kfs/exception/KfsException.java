/*
 * Stand-in for the key/file security library's error with its code.
 */
package com.huawei.wisesecurity.kfs.exception;

public class KfsException extends Exception {
    private final long errorCode;

    public KfsException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
