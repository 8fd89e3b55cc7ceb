package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import javax.crypto.SecretKey;

/**
 * Secret key entry
 *
 */
public interface SecretKeyEntry extends KeyEntry {
	@Override
	default KeyEntryType getType() {
		// Lets callers identify secret entries through getType alone.
		return KeyEntryType.SECRET;
	}

	/**
	 * get secret key with given version
	 */
	SecretKey getSecretKey(int version) throws KeyProviderException;
}
