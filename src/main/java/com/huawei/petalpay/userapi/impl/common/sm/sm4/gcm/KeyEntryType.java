package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Key Entry Type
 * 
 *
 */
public enum KeyEntryType {
	/**
	 * Kind reported by KeyEntry.getType; GENERAL is the default.
	 */
	GENERAL, SECRET, HA_HMAC, KEY_PAIR
}
