package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Where the activation of a newly digitized card stands. */
public enum PendingCardActivationState {
    IDV_METHOD_NOT_SELECTED
}
