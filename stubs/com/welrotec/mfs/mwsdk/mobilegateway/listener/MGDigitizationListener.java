// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.MGDigitizationListener (the partner's
// mobile payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;

public interface MGDigitizationListener {
    /** The digitization of the card (its id, when known) failed. */
    void onError(String digitalCardId, MobileGatewayError error);
}
