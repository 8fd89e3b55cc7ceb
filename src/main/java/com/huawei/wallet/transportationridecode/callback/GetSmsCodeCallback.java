/*
 * Receives the outcome of an SMS code request as a result code, message and detail text.
 */
package com.huawei.wallet.transportationridecode.callback;

public abstract interface GetSmsCodeCallback
{
  public abstract void onSmsCodeResult(int resultCode, String message, String detail);
}
