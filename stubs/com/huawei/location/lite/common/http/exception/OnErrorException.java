/*
 * Stand-in for the location library's HTTP error (the server answered with an error), carrying its code.
 */
package com.huawei.location.lite.common.http.exception;

public class OnErrorException extends Exception {
    private final ErrorCode errorCode;

    public OnErrorException(ErrorCode errorCode) {
        super("error code " + errorCode.getCode());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
