/*
 * Reports a pre-issue step result as a single int with no ErrorInfo. Its declared codes are 1601,
 * 1602 and 1603.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface PreIssueTrafficCardCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1601 = 1601;
  public static final int CODE_1602 = 1602;
  public static final int CODE_1603 = 1603;

  public abstract void onPreIssueResult(int paramInt);
}
