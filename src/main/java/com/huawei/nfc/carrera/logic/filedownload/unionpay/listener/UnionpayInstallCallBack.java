/*
 * Install outcome callback: failure carries int and String, success carries nothing.
 */
package com.huawei.nfc.carrera.logic.filedownload.unionpay.listener;

public abstract interface UnionpayInstallCallBack
{
  public abstract void onInstallFailed(int paramInt, String paramString);

  public abstract void onInstallSuccess();
}
