// Stand-in for com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKInitializer (the partner's mobile
// payment SDK): starts the SDK. Its setup holds nothing that can fail here, so it completes at once
// through the listener, and the provisioning services (ProvisioningServiceManager) are ready.
package com.welrotec.mfs.mwsdk.payment.sdkconfig;

import android.app.Notification;
import android.content.Context;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;

public enum SDKInitializer {
    INSTANCE;

    public void initialize(Context context, SDKControllerListener listener, Notification notification) {
        listener.onSetupComplete();
    }
}
