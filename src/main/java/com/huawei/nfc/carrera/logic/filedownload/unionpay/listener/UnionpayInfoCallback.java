/*
 * Callback reporting either an error (int code, String) or a two-String result.
 */
package com.huawei.nfc.carrera.logic.filedownload.unionpay.listener;

public abstract interface UnionpayInfoCallback
{
  public abstract void onInfoError(int paramInt, String paramString);

  public abstract void onInfoResult(String paramString1, String paramString2);
}
