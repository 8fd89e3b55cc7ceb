/*
 * Stand-in for the nearby framework's wrapper of an error raised inside a framework call.
 */
package com.huawei.hms.nearby.framework.internal;

public class FrameworkException extends Exception {
    private final Exception exception;

    public FrameworkException(Exception exception) {
        super(exception);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
