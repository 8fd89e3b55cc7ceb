package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

public interface KeyEntry {
	/**
	 * Defaults to GENERAL; SecretKeyEntry overrides it with SECRET, which callers can check before
	 * casting.
	 */
	default KeyEntryType getType() {
		return KeyEntryType.GENERAL;
	}

	/**
	 * Get version of this key entry.
	 * 
	 * @return key version.
	 * @throws KeyProviderException any exception occurs throws this
	 *                              KeyProviderException
	 */
	int getVersion() throws KeyProviderException;

	/**
	 * Update entry
	 * 
	 * @throws KeyProviderException any exception occurs throws this
	 *                              KeyProviderException
	 */
	default void update() throws KeyProviderException {
		// do nothing
	}
}
