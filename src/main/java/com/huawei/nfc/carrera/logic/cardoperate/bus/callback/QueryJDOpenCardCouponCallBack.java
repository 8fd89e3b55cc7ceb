/*
 * Returns an open-card coupon query result as an int and a string.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface QueryJDOpenCardCouponCallBack extends TransferTrafficBaseCallback {
	public abstract void onJdCouponResult(int paramInt, String paramString);
}
