/*
 * Reports a transfer-out condition check as two integers and an ErrorInfo. The constants are the
 * codes compared against: 1779 to 1787, 11006, and several larger values.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface CheckTransferOutConditionCallback
  extends TrafficCardBaseCallback
{
  /**
   * The constants are not in numeric order (1784 to 1787 come before 1779 to 1783), so scan the
   * whole list before adding a code, to avoid reusing a value.
   */
  public static final int CODE_1784 = 1784;
  public static final int CODE_1785 = 1785;
  public static final int CODE_1786 = 1786;
  public static final int CODE_1787 = 1787;
  public static final int CODE_100100108 = 100100108;
  public static final int CODE_100100107 = 100100107;
  public static final int CODE_11006 = 11006;
  public static final int CODE_1779 = 1779;
  public static final int CODE_1780 = 1780;
  public static final int CODE_1781 = 1781;
  public static final int CODE_20113017 = 20113017;
  public static final int CODE_1782 = 1782;
  public static final int CODE_1783 = 1783;

  public abstract void onTransferOutConditionResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
