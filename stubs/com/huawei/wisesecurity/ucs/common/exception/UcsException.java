/*
 * Stand-in for the user credential service's error; a() is its code.
 */
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsException extends Exception {
    private final long code;

    public UcsException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long a() {
        return code;
    }
}
