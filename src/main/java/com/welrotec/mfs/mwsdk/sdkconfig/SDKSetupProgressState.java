package com.welrotec.mfs.mwsdk.sdkconfig;

/** Steps of the SDK setup reported through SDKControllerListener.onSetupProgress. */
public enum SDKSetupProgressState {
    SETUP_STARTED,
    SETUP_IN_PROGRESS,
    SETUP_COMPLETED
}
