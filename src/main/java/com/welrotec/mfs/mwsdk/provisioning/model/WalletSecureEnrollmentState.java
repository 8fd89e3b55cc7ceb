package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * Where the WalletSecure enrollment stands.
 */
public enum WalletSecureEnrollmentState {
    WSE_NOT_REQUIRED,
    WSE_REQUIRED,
    WSE_COMPLETED
}
