package com.welrotec.mfs.mwsdk.utils.chcodeverifier;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

/**
 * Told when an entered code is accepted, when it is refused (with its code), and when no try is left.
 */
public interface CHCodeVerifierListener
{
	void onVerificationSuccess();
	void onVerificationError(int code, SDKError error);
	void maxRetryReached();
}
