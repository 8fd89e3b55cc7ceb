/*
 * Reports a traffic card issuing result as two ints and an ErrorInfo. The codes run from 1101 to
 * 1110, then 1120, 1121 and 1199. CODE_1101 and CODE_1102 share their values with
 * ApplyPayOrderCallback's CODE_11012 and CODE_11022.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface IssueTrafficCardCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1101 = 1101;
  public static final int CODE_1102 = 1102;
  public static final int CODE_1103 = 1103;
  public static final int CODE_1104 = 1104;
  public static final int CODE_1105 = 1105;
  public static final int CODE_1106 = 1106;
  public static final int CODE_1107 = 1107;
  public static final int CODE_1108 = 1108;
  public static final int CODE_1109 = 1109;
  public static final int CODE_1110 = 1110;
  public static final int CODE_1199 = 1199;
  public static final int CODE_1120 = 1120;
  public static final int CODE_1121 = 1121;

  /**
   * The codes are plain ints, so an implementer needs a default branch for values outside this
   * list.
   */
  public abstract void onIssueTrafficCardResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
