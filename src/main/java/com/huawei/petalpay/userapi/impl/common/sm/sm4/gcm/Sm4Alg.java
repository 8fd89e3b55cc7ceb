package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * SM4
 * 
 *
 */
public interface Sm4Alg {

	/**
	 * sm4,cbc
	 */
	SecurityAlg SM4_CBC = new BaseAlg((byte) 0, "SM4", "SM4/CBC/PKCS5Padding", 16);

	/**
	 * sm4,gcm
	 */
	SecurityAlg SM4_GCM = new BaseAlg((byte) 1, "SM4", "SM4/GCM/NoPadding", 12);
}
