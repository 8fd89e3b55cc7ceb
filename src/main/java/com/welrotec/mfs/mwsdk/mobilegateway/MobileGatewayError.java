package com.welrotec.mfs.mwsdk.mobilegateway;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;

/** An error of a gateway call: its code and text. */
public class MobileGatewayError {
    private final MGErrorCode sdkErrorCode;
    private final String message;

    public MobileGatewayError(MGErrorCode sdkErrorCode, String message) {
        this.sdkErrorCode = sdkErrorCode;
        this.message = message;
    }

    public MGErrorCode getSDKErrorCode() {
        return sdkErrorCode;
    }

    public String getMessage() {
        return message;
    }
}
