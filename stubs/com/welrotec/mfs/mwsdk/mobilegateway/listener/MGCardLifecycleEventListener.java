// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.MGCardLifecycleEventListener (the
// partner's mobile payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;

public interface MGCardLifecycleEventListener {
    void onError(String digitalCardId, MobileGatewayError error);
}
