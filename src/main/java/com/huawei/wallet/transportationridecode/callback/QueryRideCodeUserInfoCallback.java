/*
 * Delivers a user-info query result as a code and three unnamed string values.
 */
package com.huawei.wallet.transportationridecode.callback;

public abstract interface QueryRideCodeUserInfoCallback
{
  public abstract void onUserInfoResult(int resultCode, String firstValue, String secondValue, String thirdValue);
}
