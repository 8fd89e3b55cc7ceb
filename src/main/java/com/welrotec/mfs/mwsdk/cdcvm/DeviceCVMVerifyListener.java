package com.welrotec.mfs.mwsdk.cdcvm;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

/**
 * Receives the result of a Device Keyguard end-user verification
 * and the help events delivered during it.
 */
public interface DeviceCVMVerifyListener {

    /**
     * Called when Device Keyguard end-user verification was successful.
     */
    void onVerifySuccess();

    /**
     * Called when Device Keyguard end-user verification failed.
     */
    void onVerifyFailed();


    /**
     * Called when Device Keyguard end-user verification has an error.
     * @param error the SDK error
     */
    void onVerifyError(SDKError<Integer> error);

    /**
     * Called when Device Keyguard end-user verification has an intermediary help event during the authentication.
     * @param deviceCVMHelp help code
     * @param content help content
     */
    void onVerifyHelp(int deviceCVMHelp, CharSequence content);
}
