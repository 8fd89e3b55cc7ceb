/*
 * Reports a recharge result as two ints, a string and an ErrorInfo. Next to its int codes it
 * declares the string values "0" to "4". Most int codes fall between 1301 and 1312, with 1399 and
 * several larger values besides.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface RechargeCallback
  extends TrafficCardBaseCallback
{
  /**
   * The VALUE_ constants are Strings, so compare them with equals rather than ==, and never
   * against the int codes.
   */
  public static final String VALUE_0 = "0";
  public static final String VALUE_1 = "1";
  public static final String VALUE_2 = "2";
  public static final String VALUE_3 = "3";
  public static final String VALUE_4 = "4";
  public static final int CODE_1301 = 1301;
  public static final int CODE_1302 = 1302;
  public static final int CODE_1303 = 1303;
  public static final int CODE_1304 = 1304;
  public static final int CODE_1305 = 1305;
  public static final int CODE_1306 = 1306;
  public static final int CODE_1307 = 1307;
  public static final int CODE_1308 = 1308;
  public static final int CODE_1309 = 1309;
  public static final int CODE_1310 = 1310;
  public static final int CODE_1311 = 1311;
  /**
   * CODE_1312 has the same value as ExtractAmountCallback.CODE_1312.
   */
  public static final int CODE_1312 = 1312;
  public static final int CODE_13002 = 13002;
  public static final int CODE_4006 = 4006;
  public static final int CODE_1399 = 1399;
  public static final int CODE_18113010 = 18113010;
  public static final int CODE_18113011 = 18113011;
  public static final int CODE_18113159 = 18113159;
  public static final int CODE_735042 = 735042;
  public static final int CODE_735043 = 735043;
  public static final int CODE_100 = 100;
  public static final int CODE_18110012 = 18110012;

  /**
   * The single String parameter is the only argument that a VALUE_ constant can be compared with.
   */
  public abstract void onRechargeResult(int paramInt1, int paramInt2, String paramString,
      ErrorInfo paramErrorInfo);
}
