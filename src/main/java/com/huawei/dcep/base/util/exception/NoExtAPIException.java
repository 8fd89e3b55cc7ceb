/*
 * Defines an unchecked exception whose four constructors pass an optional detail message and cause
 * straight through to RuntimeException.
 */
package com.huawei.dcep.base.util.exception;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException() {
        super();
    }

    public NoExtAPIException(String detailMessage) {
        super(detailMessage);
    }

    public NoExtAPIException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoExtAPIException(Throwable throwable) {
        super(throwable);
    }
}
