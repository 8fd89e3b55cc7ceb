package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** The card art of a pending card. */
public interface CardArt {
}
