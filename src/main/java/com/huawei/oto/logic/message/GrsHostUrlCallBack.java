/*
 * Callback that receives a host URL string once one is available.
 */
package com.huawei.oto.logic.message;

public abstract interface GrsHostUrlCallBack
{
  public abstract void onHostUrlReceived(String hostUrl);
}
