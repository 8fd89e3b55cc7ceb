package com.welrotec.mfs.mwsdk.payment;

/** How the card holder is verified before a payment. */
public enum CHVerificationMethod {
    NONE, WALLET_PIN, DEVICE_KEYGUARD, BIOMETRICS
}
