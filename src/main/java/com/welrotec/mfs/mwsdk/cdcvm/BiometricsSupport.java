package com.welrotec.mfs.mwsdk.cdcvm;

/** Whether the device can verify the cardholder by biometrics. */
public enum BiometricsSupport {
    SUPPORTED,
    NOT_SUPPORTED
}
