package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Fluent encrypt context: set plain text with a from method, then read cipher text with a to
 * method.
 */
public interface EncryptHandler {
	/**
	 * initialize with string plain text
	 */
	EncryptHandler from(String plainText) throws CipherException;

	/**
	 * initialize with raw bytes plain text
	 */
	EncryptHandler from(byte[] plainBytes) throws CipherException;

	/**
	 * encrypt process return cipher text as bytes
	 */
	byte[] to() throws CipherException;

	/**
	 * encrypt process return cipher text as hex string
	 */
	String toHex() throws CipherException;

	/**
	 * encrypt process return cipher text as base64 string
	 */
	String toBase64() throws CipherException;
}
