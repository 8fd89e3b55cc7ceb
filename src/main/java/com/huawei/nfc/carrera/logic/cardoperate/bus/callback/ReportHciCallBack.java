/*
 * Reports HCI results as an int, a string, a boolean and a list of string-to-string maps.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import java.util.List;
import java.util.Map;

public abstract interface ReportHciCallBack
{
  public abstract void onHciReported(int paramInt, String paramString, boolean paramBoolean,
      List<Map<String, String>> paramList);
}
