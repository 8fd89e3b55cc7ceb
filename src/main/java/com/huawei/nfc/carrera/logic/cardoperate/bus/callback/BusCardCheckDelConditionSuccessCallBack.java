/*
 * Signals, without arguments, that a card deletion condition check succeeded.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public interface BusCardCheckDelConditionSuccessCallBack
{
  public abstract void onCheckDelConditionSuccess();
}
