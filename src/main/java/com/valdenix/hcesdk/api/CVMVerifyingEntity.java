package com.valdenix.hcesdk.api;

/** Who verified the card holder: the wallet app or the phone's own lock. */
public enum CVMVerifyingEntity {
    MOBILE_APPLICATION, MOBILE_DEVICE_OS
}
