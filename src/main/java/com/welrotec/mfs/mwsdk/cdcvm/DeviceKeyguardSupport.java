package com.welrotec.mfs.mwsdk.cdcvm;

/** Whether the device keyguard can verify the cardholder (a secure lock is set). */
public enum DeviceKeyguardSupport {
    SUPPORTED,
    SECURE_LOCK_NOT_PRESENTED
}
