/*
 * Reports the outcome of a phone judgment check as a result code and message.
 */
package com.huawei.wallet.transportationridecode.callback;

public abstract interface UserPhoneJudgmentCallback
{
  public abstract void onPhoneJudgmentResult(int resultCode, String message);
}
