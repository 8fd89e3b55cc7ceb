package com.welrotec.mfs.mwsdk.payment;

/** How the cardholder is verified for a payment. */
public enum CVMType {
    PASSCODE,
    SCREEN_UNLOCK,
    OTHER_DEVICE_CVM
}
