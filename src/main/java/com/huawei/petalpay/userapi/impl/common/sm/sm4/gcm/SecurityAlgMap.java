/*
 * Static registry that maps a string key, made of an algorithm's prefix followed by its id, to its
 * SecurityAlg. It is preloaded with SM4 and AES in CBC and GCM modes.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.util.HashMap;
import java.util.Map;

/**
 * SecurityAlgMap
 * 

 */
public class SecurityAlgMap {
	private static final Map<String, SecurityAlg> MAPPING = new HashMap<String, SecurityAlg>();

	static {
		// sm4,cbc
		SecurityAlg alg = Sm4Alg.SM4_CBC;
		// String concatenation writes the byte id as decimal digits, so a prefix "X" with id 1
		// gives the key "X1".
		addAlg(alg.getPrefix() + alg.getId(), alg);
		// sm4,gcm
		alg = Sm4Alg.SM4_GCM;
		addAlg(alg.getPrefix() + alg.getId(), alg);
		// aes,cbc
		alg = AesAlg.AES_CBC;
		addAlg(alg.getPrefix() + alg.getId(), alg);
		// aes,gcm
		alg = AesAlg.AES_GCM;
		addAlg(alg.getPrefix() + alg.getId(), alg);
	}

	/**
	 * add security algorithm
	 */
	public static void addAlg(String prefixAndId, SecurityAlg securityAlg) {
		// A key that is already present is overwritten by the new algorithm.
		MAPPING.put(prefixAndId, securityAlg);
	}

	/**
	 * find security algorithm by prefix and id
	 */
	public static SecurityAlg findAlg(String prefixAndId) {
		// Returns null when no algorithm was registered under the key.
		return MAPPING.get(prefixAndId);
	}
}
