package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** One identity verification method offered for a card (id, type, value, whether it needs an OTP). */
public interface IDVMethod {
    String getId();

    String getType();

    String getValue();

    boolean isOtpRequired();
}
