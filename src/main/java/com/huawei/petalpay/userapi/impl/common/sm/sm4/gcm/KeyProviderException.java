package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * KeyProvider Exception.
 * @ClassName: KeyProviderException
 *
 */
public class KeyProviderException extends Exception {

	/**
	 * construction
	 * @param message exception message.
	 */
	public KeyProviderException(String message) {
		// Checked, so every caller of KeyStorage lookups must handle or declare it.
		super(message);
	}

	/**
	 * construction
	 * @param message exception message.
	 * @param cause exception cause.
	 */
	public KeyProviderException(String message, Throwable cause) {
		super(message, cause);
	}

}
