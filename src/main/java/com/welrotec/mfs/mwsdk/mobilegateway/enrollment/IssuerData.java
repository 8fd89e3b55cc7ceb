package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Contact data of a card's issuer. */
public interface IssuerData {
    String getEmail();

    String getPhoneNumber();

    String getName();

    String getWebsite();
}
