/*
 * Reports a refund result as a single int. The small codes 1, 2 and 3 are declared next to 1801.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface RefundCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_1801 = 1801;

  public abstract void onRefundResult(int paramInt);
}
