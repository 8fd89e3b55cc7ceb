package com.welrotec.mfs.mwsdk.mobilegateway;

/** Whether MobileGatewayManager.configure has run. */
public enum MGSDKConfigurationState {
    NOT_CONFIGURED,
    CONFIGURED
}
