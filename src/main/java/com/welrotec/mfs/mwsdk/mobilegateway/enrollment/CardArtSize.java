package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Size of a card art image as the gateway reports it. */
public interface CardArtSize {
}
