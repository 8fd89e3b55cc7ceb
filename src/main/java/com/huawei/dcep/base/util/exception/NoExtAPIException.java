package com.huawei.dcep.base.util.exception;

/**
 * Unchecked, so methods that throw it need no throws clause and callers need not catch it.
 */
public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException() {
        throw new NoExtAPIException("Stub!");
    }

    public NoExtAPIException(String detailMessage) {
        throw new NoExtAPIException();
    }

    public NoExtAPIException(String detailMessage, Throwable throwable) {
        throw new NoExtAPIException("Stub!");
    }

    public NoExtAPIException(Throwable throwable) {
        throw new NoExtAPIException("Stub!");
    }
}
