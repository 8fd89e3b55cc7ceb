/*
 * Callback receiving the integer result code of a supply-recharge operation.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface SupplyRechargeCallBack
{
  public abstract void onSupplyRechargeResult(int paramInt);
}
