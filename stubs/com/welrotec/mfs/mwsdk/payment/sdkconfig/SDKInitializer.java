// Stand-in for com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKInitializer (the partner's mobile
// payment SDK): starts the SDK.
package com.welrotec.mfs.mwsdk.payment.sdkconfig;

public enum SDKInitializer {
    INSTANCE
}
