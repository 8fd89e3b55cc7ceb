/*
 * Receives a server session result; on success the string holds the session.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface GetServerSessionCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onGetServerSessionResult(int paramInt, String paramString);
}
