/*
 * Contract for checking an entered code: set a listener and CVM type, feed input, and get the
 * SecureCodeInputer.
 */
package com.welrotec.mfs.mwsdk.utils.chcodeverifier;

import com.welrotec.mfs.mwsdk.payment.CVMType;

public interface CHCodeVerifier
{
	
	void setCHCodeVerifierListener(CHCodeVerifierListener chCodeVerifierListener);
	void inputCode(String input);
	void setCVMType(CVMType cvmType);
	SecureCodeInputer getSecureCodeInputer();
}
