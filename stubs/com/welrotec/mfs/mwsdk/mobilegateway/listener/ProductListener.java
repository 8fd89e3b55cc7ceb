// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.ProductListener (the partner's mobile
// payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

import java.util.List;

public interface ProductListener {
    void onSuccess(List<?> products);
}
