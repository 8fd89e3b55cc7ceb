/*
 * Callback that ComplementsRechargeHandler runs with a result code and sub-code.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public interface ComplementsRechargeCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onComplementsRechargeResult(int paramInt1, int paramInt2);
}
