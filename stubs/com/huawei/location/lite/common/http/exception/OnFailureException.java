/*
 * Stand-in for the location library's HTTP failure (no usable answer), carrying its code.
 */
package com.huawei.location.lite.common.http.exception;

public class OnFailureException extends Exception {
    private final ErrorCode errorCode;

    public OnFailureException(ErrorCode errorCode) {
        super("error code " + errorCode.getCode());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
