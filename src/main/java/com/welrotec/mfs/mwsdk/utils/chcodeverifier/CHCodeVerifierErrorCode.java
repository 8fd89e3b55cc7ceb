package com.welrotec.mfs.mwsdk.utils.chcodeverifier;

/** Why an entered cardholder code was refused. */
public enum CHCodeVerifierErrorCode {
    WRONG_PIN
}
