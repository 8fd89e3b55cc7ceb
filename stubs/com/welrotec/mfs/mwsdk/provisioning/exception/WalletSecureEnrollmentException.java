// Stand-in for com.welrotec.mfs.mwsdk.provisioning.exception.WalletSecureEnrollmentException (the
// partner's mobile payment SDK): wallet secure enrollment could not start.
package com.welrotec.mfs.mwsdk.provisioning.exception;

public class WalletSecureEnrollmentException extends Exception {
    private static final long serialVersionUID = 1L;

    public WalletSecureEnrollmentException(String message) {
        super(message);
    }
}
