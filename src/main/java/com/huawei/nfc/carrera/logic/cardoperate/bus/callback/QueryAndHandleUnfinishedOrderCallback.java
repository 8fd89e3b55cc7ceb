/*
 * Reports the handling of unfinished orders in one call, carrying three integers, an
 * OrderHandleResultInfo and an ErrorInfo.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface QueryAndHandleUnfinishedOrderCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_10000 = 10000;
  public static final int CODE_10001 = 10001;
  public static final int CODE_10002 = 10002;
  public static final int CODE_10003 = 10003;
  public static final int CODE_10004 = 10004;
  public static final int CODE_1201 = 1201;
  /**
   * CODE_10004_B equals CODE_10004, so only one of the two names can label a case in a single
   * switch.
   */
  public static final int CODE_10004_B = 10004;
  public static final int CODE_10005 = 10005;
  public static final int CODE_10006 = 10006;
  public static final int CODE_10007 = 10007;
  /**
   * CODE_MINUS_1 is the only negative code in this list.
   */
  public static final int CODE_MINUS_1 = -1;

  public abstract void onUnfinishedOrderHandled(int paramInt1, int paramInt2, int paramInt3,
      OrderHandleResultInfo paramOrderHandleResultInfo, ErrorInfo paramErrorInfo);
}
