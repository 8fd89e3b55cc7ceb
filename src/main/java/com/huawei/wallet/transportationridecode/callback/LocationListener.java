/*
 * Receives one of three location outcomes: found, error or timeout.
 */
package com.huawei.wallet.transportationridecode.callback;

public abstract interface LocationListener
{
  public abstract void onLocationError();
  
  public abstract void onLocationFound();
  
  public abstract void onLocationTimeout();
}
