package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Fluent decrypt context: supply cipher text with one from method, then read the plain result with
 * one to method.
 */
public interface DecryptHandler {
	/**
	 * cipher text with hex format
	 */
	DecryptHandler fromHex(String hexCipherText) throws CipherException;

	/**
	 * cipher text with base64 format
	 */
	DecryptHandler fromBase64(String base64CipherText) throws CipherException;

	/**
	 * cipher text with raw bytes format
	 */
	DecryptHandler from(byte[] cipherText) throws CipherException;

	/**
	 * decode result into raw bytes
	 */
	byte[] to() throws CipherException;

	/**
	 * decode result into string with raw bytes
	 */
	String toRawString() throws CipherException;

	/**
	 * decode result into string with hex
	 */
	String toHex() throws CipherException;

	/**
	 * decode result into string with base64
	 */
	String toBase64() throws CipherException;
}
