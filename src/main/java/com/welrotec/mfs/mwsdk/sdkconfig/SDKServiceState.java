package com.welrotec.mfs.mwsdk.sdkconfig;

/** Whether the SDK services are up. */
public enum SDKServiceState {
    STATE_NOT_INITIALIZED,
    STATE_INITIALIZING_IN_PROGRESS,
    STATE_INITIALIZED
}
