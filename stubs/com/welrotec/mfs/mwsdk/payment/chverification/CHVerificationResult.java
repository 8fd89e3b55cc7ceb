// Stand-in for com.welrotec.mfs.mwsdk.payment.chverification.CHVerificationResult (the partner's
// mobile payment SDK): the outcome of a cardholder verification.
package com.welrotec.mfs.mwsdk.payment.chverification;

public interface CHVerificationResult<T> {
    boolean isSuccessful();

    String getErrorMessage();

    T getResult();
}
