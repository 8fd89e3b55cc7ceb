/*
 * Returns whether a card can be opened, together with two strings and an int.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public interface CheckCardCanOpenCallBack
{
  public abstract void onCheckCardCanOpen(boolean paramBoolean, String paramString, int paramInt,
      String paramString1);
}
