/*
 * Reports an amount extraction outcome as two ints and an ErrorInfo. CODE_1312 has the same value
 * as RechargeCallback.CODE_1312.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface ExtractAmountCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1312 = 1312;

  public abstract void onExtractAmountResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
