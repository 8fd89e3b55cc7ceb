// Stand-in for the Honor certificate service's EnrollmentException: an enrolment failure with a code.
package com.hihonor.security.hccm;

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
