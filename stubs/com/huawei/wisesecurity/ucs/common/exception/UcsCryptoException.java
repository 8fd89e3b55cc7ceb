/*
 * Stand-in for the user credential service's signing error; a() is its code.
 */
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsCryptoException extends Exception {
    private final long code;

    public UcsCryptoException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long a() {
        return code;
    }
}
