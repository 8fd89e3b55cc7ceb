/*
 * Delivers two strings for a pre-transfer operation, with no result code.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface PreTransferOperateCallback
{
  public abstract void onPreTransferOperate(String paramString1, String paramString2);
}
