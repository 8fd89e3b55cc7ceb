package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Extra data sent with a card eligibility check. */
public interface EligibilityData {
}
