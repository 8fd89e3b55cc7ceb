package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * define security algorithm for p1
 * 
 */
public interface SecurityAlg {

	/**
	 * get cipher transformation for jdk
	 */
	String getTransformation();

	/**
	 * get cipher type for sm4, aes etc.
	 */
	String getPrefix();

	/**
	 * get algorithm id for sm4/cbc, sm4/gcm etc.
	 */
	byte getId();

	/**
	 * get initial vector length
	 */
	int getIvLen();
}
