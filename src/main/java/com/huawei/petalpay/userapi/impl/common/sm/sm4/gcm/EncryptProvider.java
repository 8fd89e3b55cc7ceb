package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import com.huawei.petalpay.userapi.api.callback.Caller;

import java.io.InputStream;

/**
 * EncryptProvider.
 *
 */
public interface EncryptProvider {
	/**
	 * Do encrypt on given data.
	 * 
	 * @param data given data, could not be null.
	 * @return encrypted cipher text
	 * @throws CipherException any exception occurs throws this CipherException
	 */
	CipherText doEncrypt(byte[] data) throws CipherException;

	/**
	 * Do encrypt on given data.
	 *
	 * @param data    given data, could not be null.
	 * @param keyFlag key present Flag.
	 * @return encrypted cipher text
	 * @throws CipherException any exception occurs throws this CipherException
	 */
	CipherText doEncrypt(byte[] data, int keyFlag) throws CipherException;

	/**
	 * Streaming variant: output goes to the callback as a byte array and a Boolean instead of a
	 * return value; the Boolean's meaning rests with the implementation.
	 */
	void doEncrypt(InputStream inputStream, Caller.Two<byte[], Boolean> callback) throws CipherException;
}
