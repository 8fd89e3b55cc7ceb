// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.CardEligibilityListener (the partner's
// mobile payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.IssuerData;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.TermsAndConditions;

public interface CardEligibilityListener {
    /** The card is eligible: the issuer's terms to accept and the issuer's details. */
    void onSuccess(TermsAndConditions termsAndConditions, IssuerData issuerData);

    /** The eligibility check failed. */
    void onError(MobileGatewayError error);
}
