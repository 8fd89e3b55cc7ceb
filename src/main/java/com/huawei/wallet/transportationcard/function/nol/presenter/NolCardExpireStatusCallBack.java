/*
 * Reports an expiry status as an int through onExpireStatus.
 */
package com.huawei.wallet.transportationcard.function.nol.presenter;

public abstract interface NolCardExpireStatusCallBack
{
  public abstract void onExpireStatus(int status);
}
