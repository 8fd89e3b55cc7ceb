package com.welrotec.mfs.mwsdk.utils.chcodeverifier;

/**
 * Takes an entered code one digit at a time; finish hands it on for verification.
 */
public interface SecureCodeInputer
{
	void input(byte digit);
	void finish();
}
