// Stand-in for com.welrotec.mfs.mwsdk.payment.experience.PaymentExperience (the partner's mobile
// payment SDK): how many taps a contactless payment takes.
package com.welrotec.mfs.mwsdk.payment.experience;

public enum PaymentExperience {
    ONE_TAP_ENABLED,
    ONE_TAP_REQUIRES_SDK_INITIALIZED,
    TWO_TAP_ALWAYS
}
