package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * DecryptProvider
 *
 */
public interface DecryptProvider {
	/**
	 * Do decrypt on given cipher text.
	 *
	 * @param cipherText given cipher text, could not be null.
	 * @return decrypted result bytes
	 * @throws CipherException any exception occurs throws this CipherException
	 */
	byte[] doDecrypt(CipherText cipherText) throws CipherException;
}
