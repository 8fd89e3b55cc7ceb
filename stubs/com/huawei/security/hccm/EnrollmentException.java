/*
 * Stand-in for the ROM certificate manager's enrollment error with its code.
 */
package com.huawei.security.hccm;

public class EnrollmentException extends Exception {
    private final int errorCode;

    public EnrollmentException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
