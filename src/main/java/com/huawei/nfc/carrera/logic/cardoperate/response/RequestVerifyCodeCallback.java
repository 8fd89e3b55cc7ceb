/*
 * Callback for a verify code request, with separate methods for results and errors. Both carry an
 * int code, a string and an ErrorInfo, and codes follow RESULT_CODE_SUCCESS (0) or the negative
 * constants. The error method adds a second string, and the result method adds a second int.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface RequestVerifyCodeCallback
{
  public static final int ERROR_CODE_MINUS_1 = -1;
  public static final int ERROR_CODE_MINUS_10 = -10;
  public static final int ERROR_CODE_MINUS_11 = -11;
  public static final int ERROR_CODE_MINUS_2 = -2;
  public static final int ERROR_CODE_MINUS_3 = -3;
  public static final int ERROR_CODE_MINUS_4 = -4;
  public static final int ERROR_CODE_MINUS_5 = -5;
  public static final int ERROR_CODE_MINUS_7 = -7;
  public static final int ERROR_CODE_MINUS_99 = -99;
  public static final int RESULT_CODE_SUCCESS = 0;
  public static final String VERIFY_CODE_STRING = "0119011101";
  
  public abstract void onVerifyCodeError(int paramInt, String paramString1, ErrorInfo paramErrorInfo, String paramString2);
  
  public abstract void onVerifyCodeResult(int paramInt1, String paramString, ErrorInfo paramErrorInfo, int paramInt2);
}
