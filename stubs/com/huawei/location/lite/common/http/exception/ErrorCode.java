/*
 * Stand-in for the location library's HTTP error code.
 */
package com.huawei.location.lite.common.http.exception;

public class ErrorCode {
    private final int code;

    private ErrorCode(int code) {
        this.code = code;
    }

    public static ErrorCode fromCode(int code) {
        return new ErrorCode(code);
    }

    public int getCode() {
        return code;
    }
}
