/*
 * Four-method callback: int error, int-and-long progress, String on success, and long total
 * length.
 */
package com.huawei.nfc.carrera.logic.filedownload.unionpay.listener;

public abstract interface DownLoadCallback
{
  public abstract void onError(int paramInt);

  public abstract void onProgress(int paramInt, long paramLong);

  public abstract void onSuccess(String paramString);

  public abstract void onTotalLength(long paramLong);
}
