/*
 * Receives a card metadata result as a code and a description string.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface GetCardMetaDataCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onGetCardMetaDataResult(int paramInt, String paramString);
}
