/*
 * Reports a coin pay submission as an int and an ErrorInfo, and declares four int codes and four
 * string keys.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface SubmitCoinPayCallBack
  extends TrafficCardBaseCallback
{
  public static final int CODE_33513001 = 33513001;
  public static final int CODE_33513002 = 33513002;
  public static final int CODE_33513003 = 33513003;
  public static final int CODE_20003 = 20003;
  /**
   * The KEY_ constants are Strings, so they cannot be compared with the int code passed to
   * onSubmitCoinPayResult.
   */
  public static final String KEY_RESULT_STR = "resultStr";
  public static final String KEY_ERRORS = "errors";
  public static final String KEY_ERROR_CODE = "errorCode";
  public static final String KEY_ERROR_DESC = "errorDesc";

  public abstract void onSubmitCoinPayResult(int paramInt, ErrorInfo paramErrorInfo);
}
