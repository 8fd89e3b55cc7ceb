/*
 * Reports a traffic card refund as two ints and an ErrorInfo, and declares no codes of its own.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface RefundTrafficCardCallback
  extends TrafficCardBaseCallback
{
  public abstract void onRefundTrafficCardResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
