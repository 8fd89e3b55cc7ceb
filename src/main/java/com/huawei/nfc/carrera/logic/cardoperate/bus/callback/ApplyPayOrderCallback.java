/*
 * Callback contract for applying a pay order on a traffic card. One call carries an integer code,
 * the resulting TrafficOrder, a second integer and an ErrorInfo. The constants are the codes that
 * implementers and callers compare against. Several constants share a value, so they work as
 * aliases rather than separate outcomes. Because it extends TrafficCardBaseCallback, code that
 * accepts that base type can also carry this callback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface ApplyPayOrderCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_170 = 170;
  public static final int CODE_8 = 8;
  public static final int CODE_1001 = 1001;
  public static final int CODE_1002 = 1002;
  public static final int CODE_1003 = 1003;
  /**
   * CODE_11012 holds 1101 and CODE_11022 holds 1102, so comparisons must use these values and not
   * the digits in the names.
   */
  public static final int CODE_11012 = 1101;
  public static final int CODE_11022 = 1102;
  public static final int CODE_100200107 = 100200107;
  public static final int CODE_100200108 = 100200108;
  public static final int CODE_11113010 = 11113010;
  public static final int CODE_11113013 = 11113013;
  public static final int CODE_11113017 = 11113017;
  public static final int CODE_11113021 = 11113021;
  public static final int CODE_11113022 = 11113022;
  public static final int CODE_11113023 = 11113023;
  public static final int CODE_184 = 184;
  public static final int CODE_11113024 = 11113024;
  public static final int CODE_11113025 = 11113025;
  public static final int CODE_11113999 = 11113999;
  public static final int CODE_735088 = 735088;
  public static final int CODE_735081 = 735081;
  public static final int CODE_735090 = 735090;
  public static final int CODE_800581 = 800581;
  public static final int CODE_101101104 = 101101104;
  public static final int CODE_11101099 = 11101099;
  public static final int CODE_1011 = 1011;
  public static final int CODE_11112011 = 11112011;
  /**
   * CODE_1001_B, CODE_1002_B and CODE_1003_B repeat the values of CODE_1001, CODE_1002 and
   * CODE_1003, and CODE_101101104_B repeats CODE_101101104. A single switch statement can
   * therefore use only one name from each pair as a case label, or it will not compile.
   */
  public static final int CODE_1001_B = 1001;
  public static final int CODE_18112005 = 18112005;
  public static final int CODE_1002_B = 1002;
  public static final int CODE_16116983 = 16116983;
  public static final int CODE_1003_B = 1003;
  public static final int CODE_16116984 = 16116984;
  public static final int CODE_1004 = 1004;
  public static final int CODE_11113030 = 11113030;
  public static final int CODE_1005 = 1005;
  public static final int CODE_11113031 = 11113031;
  public static final int CODE_1006 = 1006;
  public static final int CODE_11113032 = 11113032;
  public static final int CODE_1007 = 1007;
  public static final int CODE_101101104_B = 101101104;
  public static final int CODE_1020 = 1020;
  public static final int CODE_35213004 = 35213004;
  public static final int CODE_1021 = 1021;
  public static final int CODE_1022 = 1022;
  public static final int CODE_1023 = 1023;
  public static final int CODE_1024 = 1024;
  public static final int CODE_1025 = 1025;
  public static final int CODE_1026 = 1026;
  public static final int CODE_11100023 = 11100023;
  public static final int CODE_1027 = 1027;
  public static final int CODE_1028 = 1028;
  public static final int CODE_1029 = 1029;
  public static final int CODE_1039 = 1039;
  public static final int CODE_1099 = 1099;
  /**
   * CODE_100012 holds 10001.
   */
  public static final int CODE_100012 = 10001;
  public static final int CODE_1126 = 1126;
  public static final int CODE_1207 = 1207;
  public static final int CODE_6 = 6;
  public static final int CODE_169 = 169;

  /**
   * Both int arguments are plain ints, so values outside the constants above can still arrive, and
   * an implementer needs a default branch before using the order or the ErrorInfo.
   */
  public abstract void onApplyPayOrderResult(int paramInt1, TrafficOrder paramTrafficOrder, int paramInt2,
      ErrorInfo paramErrorInfo);
}
