package com.valdenix.hcesdk.api;

/** How the card holder was verified on the device. */
public enum CVMType {
    PASSCODE, SCREEN_UNLOCK, OTHER_DEVICE_CVM
}
