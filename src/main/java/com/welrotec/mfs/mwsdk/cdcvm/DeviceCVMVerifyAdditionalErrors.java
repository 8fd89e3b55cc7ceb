package com.welrotec.mfs.mwsdk.cdcvm;

/**
 * Device CVM Verify Additional Error Code Set
 */
public class DeviceCVMVerifyAdditionalErrors {


    /** Device CVM payment service does not exist */
    public static final int PAYMENT_BUSINESS_SERVICE_NULL_ERROR = -101;

    /** Device CVM payment service not activated */
    public static final int PAYMENT_NO_ACTIVATED_SERVICE_ERROR = -102;

    /** Device CVM payment state management error */
    public static final int PAYMENT_AUTHENTICATION_STATE_MANAGEMENT_ERROR  = -103;

    /** Device is suspicious and is excluded */
    public static final int DEVICE_SUSPICIOUS = -104;
}
