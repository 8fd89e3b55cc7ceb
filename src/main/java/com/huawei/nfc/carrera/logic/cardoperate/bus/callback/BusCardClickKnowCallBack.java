/*
 * A single no-argument notification hook; implementers receive no data with it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public interface BusCardClickKnowCallBack
{
  public abstract void onCardClickKnow();
}
