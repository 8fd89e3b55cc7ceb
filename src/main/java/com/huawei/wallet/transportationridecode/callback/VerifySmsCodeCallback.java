/*
 * Reports the outcome of an SMS code verification as a result code and message.
 */
package com.huawei.wallet.transportationridecode.callback;

public abstract interface VerifySmsCodeCallback
{
  public abstract void onVerifySmsCodeResult(int resultCode, String message);
}
