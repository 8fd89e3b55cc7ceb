/*
 * Receives a card sync result code, description and error info; SyncCardResultHandler always
 * passes null error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface SyncCardCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onSyncCardResult(int paramInt, String paramString, ErrorInfo paramErrorInfo);
}
