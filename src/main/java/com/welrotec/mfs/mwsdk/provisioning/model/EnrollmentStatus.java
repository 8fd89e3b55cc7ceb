package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * Where the wallet stands in the SDK enrollment.
 */
public enum EnrollmentStatus {
    ENROLLMENT_NEEDED,
    ENROLLMENT_IN_PROGRESS,
    ENROLLMENT_COMPLETE
}
