package com.huawei.pay.logic.location;

/**
 * RefreshLocationCallBack
 * 
 * 
 */
public interface RefreshLocationCallBack
{
	/***
	 * onLocationRefreshed
	 * @param isSuccess isSuccess
	 */
	void onLocationRefreshed(boolean isSuccess);
}
