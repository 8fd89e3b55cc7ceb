// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.listener.MGCardLifecycleEventListener (the
// partner's mobile payment SDK): a listener of the mobile gateway.
package com.welrotec.mfs.mwsdk.mobilegateway.listener;

public interface MGCardLifecycleEventListener {
}
