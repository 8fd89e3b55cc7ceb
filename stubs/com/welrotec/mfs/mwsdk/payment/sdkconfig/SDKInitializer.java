// Stand-in for com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKInitializer (the partner's mobile
// payment SDK): starts the SDK. The payment engine is not rebuilt, so setup always ends in
// SDK_INIT_FAILED through the listener.
package com.welrotec.mfs.mwsdk.payment.sdkconfig;

import android.app.Notification;
import android.content.Context;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKInitializeErrorCode;

import java.util.HashMap;

public enum SDKInitializer {
    INSTANCE;

    public void initialize(Context context, SDKControllerListener listener, Notification notification) {
        listener.onError(new SDKError<SDKInitializeErrorCode>() {
            @Override
            public SDKInitializeErrorCode getErrorCode() {
                return SDKInitializeErrorCode.SDK_INIT_FAILED;
            }

            @Override
            public String getErrorMessage() {
                return "payment SDK not available";
            }

            @Override
            public Throwable getCausingException() {
                return null;
            }

            @Override
            public HashMap<String, Object> getAdditionalInformation() {
                return new HashMap<>();
            }
        });
    }
}
