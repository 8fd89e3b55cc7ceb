// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.ProductListener (the partner's mobile
// payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;

import java.util.List;

public interface ProductListener {
    void onSuccess(List<?> products);

    /** The product query failed. */
    void onError(MobileGatewayError error);
}
