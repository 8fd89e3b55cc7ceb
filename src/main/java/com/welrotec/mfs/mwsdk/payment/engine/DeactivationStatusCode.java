package com.welrotec.mfs.mwsdk.payment.engine;

/** Why an activated payment ended. */
public enum DeactivationStatusCode {
    TRANSACTION_COMPLETED, TRANSACTION_FAILED, TIMEOUT, CANCELLED_BY_USER
}
