/*
 * Reports a contactless recharge result as a single int. CODE_1960 and CODE_1961 are declared for
 * it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface RechargeContactlessCallBack
  extends TrafficCardBaseCallback
{
  public static final int CODE_1960 = 1960;
  public static final int CODE_1961 = 1961;

  public abstract void onContactlessRechargeResult(int paramInt);
}
