/*
 * Reports whether a card is eligible for virtualization. One call carries an integer code, an
 * ErrorInfo and a CutoverInfo. The declared codes run from 1901 to 1908, plus CODE_35213001.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface CheckCardVirtualizationEligibilityCallack
  extends TrafficCardBaseCallback
{
  public static final int CODE_1901 = 1901;
  public static final int CODE_1902 = 1902;
  public static final int CODE_1903 = 1903;
  public static final int CODE_1904 = 1904;
  public static final int CODE_1905 = 1905;
  public static final int CODE_1906 = 1906;
  public static final int CODE_1907 = 1907;
  public static final int CODE_1908 = 1908;
  public static final int CODE_35213001 = 35213001;

  /**
   * Nothing in this signature forbids null for ErrorInfo or CutoverInfo, so implementers should
   * check both before reading them.
   */
  public abstract void onEligibilityResult(int paramInt, ErrorInfo paramErrorInfo, CutoverInfo paramCutoverInfo);
}
