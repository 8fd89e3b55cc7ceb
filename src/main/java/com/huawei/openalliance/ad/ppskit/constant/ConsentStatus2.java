/*
 * User consent states with int codes; decoding treats any unknown code as needing consent.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * user consent status
 */
public enum ConsentStatus2 {
	NEED_CONSENT(1),

	NOT_NEED_CONSENT(2);

	private final int code;
	ConsentStatus2(int code) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}

	/**
	 * For example, fromCode(0) and fromCode(7) both return NEED_CONSENT; only 2 yields
	 * NOT_NEED_CONSENT.
	 */
	public static ConsentStatus2 fromCode(int code) {
		switch (code) {
			case 2:
				return NOT_NEED_CONSENT;
			case 1:
			default:
				return NEED_CONSENT;
		}
	}
}
