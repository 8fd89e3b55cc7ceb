package com.welrotec.mfs.mwsdk.sdkconfig;

/** Holds the state of the SDK services; shutDown takes them down again. */
public final class SDKController {
    private static final SDKController INSTANCE = new SDKController();

    private volatile SDKServiceState state = SDKServiceState.STATE_NOT_INITIALIZED;

    private SDKController() {
    }

    public static SDKController getInstance() {
        return INSTANCE;
    }

    public SDKServiceState getSDKServiceState() {
        return state;
    }

    public void setSDKServiceState(SDKServiceState state) {
        this.state = state;
    }

    public void shutDown() {
        state = SDKServiceState.STATE_NOT_INITIALIZED;
    }
}
