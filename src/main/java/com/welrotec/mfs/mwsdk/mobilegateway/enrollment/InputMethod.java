package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** How the card details were entered, sent with an eligibility check. */
public interface InputMethod {
}
