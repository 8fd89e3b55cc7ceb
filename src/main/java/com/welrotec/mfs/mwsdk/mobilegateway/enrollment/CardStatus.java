package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Status of a digitized card kept by the gateway. */
public enum CardStatus {
    IDV_METHOD_NOT_SELECTED,
    ACTIVE
}
