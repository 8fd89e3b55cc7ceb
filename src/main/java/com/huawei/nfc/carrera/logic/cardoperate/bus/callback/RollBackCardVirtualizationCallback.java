/*
 * Reports a card virtualization rollback as one int, with the codes 1940, 1941 and 1942.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface RollBackCardVirtualizationCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1940 = 1940;
  public static final int CODE_1941 = 1941;
  public static final int CODE_1942 = 1942;

  public abstract void onRollBackResult(int paramInt);
}
