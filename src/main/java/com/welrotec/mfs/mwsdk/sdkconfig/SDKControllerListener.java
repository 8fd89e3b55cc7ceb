package com.welrotec.mfs.mwsdk.sdkconfig;

/** Told how the SDK setup goes: progress steps, completion, or the error that stopped it. */
public interface SDKControllerListener {
    void onSetupProgress(SDKSetupProgressState state, String message);

    void onSetupComplete();

    void onError(SDKError<SDKInitializeErrorCode> error);
}
