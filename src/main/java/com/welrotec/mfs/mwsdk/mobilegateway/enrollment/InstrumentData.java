package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** The card details an eligibility check is asked for. */
public interface InstrumentData {
}
